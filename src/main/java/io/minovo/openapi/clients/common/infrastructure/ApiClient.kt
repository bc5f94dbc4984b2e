/*
 * Builds one Retrofit instance from a base URL, an OkHttp builder and a Moshi builder, and creates
 * service interfaces from it.
 */
package io.minovo.openapi.clients.common.infrastructure

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Makes the Retrofit services of the generated clients on one base URL.
 */
class ApiClient(
    baseUrl: String,
    okHttpClientBuilder: OkHttpClient.Builder,
    serializerBuilder: Moshi.Builder = Serializer.moshiBuilder()
) {

    /**
     * Retrofit rejects a base URL without a trailing '/', so one is added; the scalars converter
     * comes first, so String and primitive bodies skip Moshi.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
        .client(okHttpClientBuilder.build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(serializerBuilder.build()))
        .build()

    fun <S> createService(serviceClass: Class<S>): S = retrofit.create(serviceClass)
}
