package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.SerializedName

/**
 * Answer of the client credentials token request; [expiresIn] is in seconds.
 */
class TokenResponse(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("expires_in") val expiresIn: Int?
)
