package com.syvinor.shake.internal.domain.models

/**
 * Describes this SDK: [platform] is the kind of app it runs in.
 */
class ShakeInfo(
    val platform: String
)
