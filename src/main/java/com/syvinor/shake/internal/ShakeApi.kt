package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.ApiBranding
import com.syvinor.shake.internal.domain.models.AppRegister
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

internal interface ShakeApi {
    @POST("api/app/register")
    suspend fun registerApp(@Body appRegister: AppRegister): Response<Unit>

    @GET("api/app/branding")
    suspend fun getBranding(): ApiBranding
}
