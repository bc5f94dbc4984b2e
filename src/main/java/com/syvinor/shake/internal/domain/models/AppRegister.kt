package com.syvinor.shake.internal.domain.models

/**
 * Body of the app registration request.
 */
class AppRegister {
    var os: String? = null
    var bundleId: String? = null
    var platform: String? = null
}
