/*
 * Declares the HTTP endpoints as a Retrofit interface, so paths resolve against the base URL of
 * the Retrofit instance that builds it. The suspend methods run inside the caller's coroutine and
 * return the decoded body. The Call methods only build a request, which runs when the caller
 * executes or enqueues it. User and ticket endpoints take the server user id in the path. The
 * report endpoints take the API key as a header on each call.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.ApiBranding
import com.syvinor.shake.internal.data.api.models.ApiChatMessage
import com.syvinor.shake.internal.data.api.models.ApiUser
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest
import com.syvinor.shake.internal.data.api.models.RegisterUserRequest
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest
import com.syvinor.shake.internal.domain.models.AppRegister
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ShakeApi {
    /**
     * Response<Unit> gives the caller the status code, and an HTTP error comes back as a response
     * instead of being thrown.
     */
    @POST("api/app/register")
    suspend fun registerApp(@Body appRegister: AppRegister): Response<Unit>

    /**
     * Returns the body directly, so a non-2xx status throws Retrofit's HttpException in the
     * caller's coroutine; registerUser does the same.
     */
    @GET("api/app/branding")
    suspend fun getBranding(): ApiBranding

    @POST("api/users")
    suspend fun registerUser(@Body request: RegisterUserRequest): ApiUser

    /**
     * The updated user is wrapped in Response, so the caller must check isSuccessful before
     * reading body.
     */
    @PUT("api/users/{userId}")
    suspend fun updateUser(@Path("userId") userId: String?, @Body request: UpdateUserRequest): Response<ApiUser>

    /**
     * The user's tickets with activity after [since] (epoch ms), with their messages; all when null.
     */
    @GET("api/users/{userId}/tickets")
    suspend fun fetchTickets(@Path("userId") userId: String, @Query("since") since: Long?): FetchTicketsResponse

    @POST("api/users/{userId}/tickets/reply")
    suspend fun replyToTicket(@Path("userId") userId: String, @Body request: ReplyTicketRequest): ApiChatMessage

    @POST("api/users/{userId}/tickets/read")
    suspend fun readTicket(@Path("userId") userId: String, @Body request: ReadTicketRequest)

    /**
     * The caller builds the part, with its form name and media type; the reply is decoded as
     * RemoteUrl.
     */
    @Multipart
    @POST("api/files")
    fun uploadScreenshot(@Part file: MultipartBody.Part): Call<RemoteUrl>

    @Multipart
    @POST("api/files/crash")
    fun uploadCrash(@Part file: MultipartBody.Part): Call<ResponseBody>

    /**
     * The key goes in this request's header only; both report endpoints return the raw
     * ResponseBody unparsed.
     */
    @POST("api/reports")
    fun sendFeedbackReport(@Header("X-Api-Key") apiKey: String, @Body report: ShakeReport): Call<ResponseBody>

    @POST("api/reports/crash")
    fun sendCrashReport(@Header("X-Api-Key") apiKey: String, @Body report: ShakeReport): Call<ResponseBody>
}
