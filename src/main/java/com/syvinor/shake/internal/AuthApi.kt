/*
 * Retrofit declaration of the client-credentials token request.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.TokenResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface AuthApi {
    /**
     * The fields are form-encoded, and the Response wrapper gives the caller the HTTP status
     * instead of throwing on an error reply.
     */
    @FormUrlEncoded
    @POST("auth/token")
    suspend fun fetchToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String
    ): Response<TokenResponse>
}
