package io.minovo.openapi.clients.common.auth

/**
 * Hands out the user's access token for the APIs that take a bearer token.
 */
interface AccessTokenProvider {

    /**
     * Blocking call, made on a worker thread; null when the user is not signed in.
     */
    fun getAccessToken(): String?

    /**
     * Called when the server refused the token, so that the next call fetches a fresh one.
     */
    fun invalidateAccessToken()
}
