/*
 * Body registering the user with its id, metadata and app details.
 */
package com.syvinor.shake.internal.data.api.models

internal class RegisterUserRequest(
    val endUserId: String?,
    val metadata: Map<String, String>?,
    val bundleId: String,
    val os: String,
    val platform: String
)
