package com.syvinor.shake.internal.domain.models

/**
 * Where the server keeps an uploaded file.
 */
internal class RemoteUrl(
    val url: String?
)
