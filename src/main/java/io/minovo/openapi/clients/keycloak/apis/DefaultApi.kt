/*
 * Declares three Retrofit endpoints whose paths are resolved against the client's base URL. They
 * are suspend functions returning Response, so callers check the HTTP status and body themselves.
 * updateUserAttributes discards any response body through Response<Unit>.
 */
package io.minovo.openapi.clients.keycloak.apis

import io.minovo.openapi.clients.keycloak.models.TokenToCodeRequest
import io.minovo.openapi.clients.keycloak.models.TokenToCodeResponse
import io.minovo.openapi.clients.keycloak.models.UserAttributes
import io.minovo.openapi.clients.keycloak.models.UserInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface DefaultApi {
    @POST("auth-sync/token-to-code")
    suspend fun getOneTimeToken(@Body tokenToCodeRequest: TokenToCodeRequest): Response<TokenToCodeResponse>

    @GET("protocol/openid-connect/userinfo")
    suspend fun getUserInfo(): Response<UserInfo>

    @POST("attribute-updater/update-user-attribute")
    suspend fun updateUserAttributes(@Body userAttributes: UserAttributes): Response<Unit>

}
