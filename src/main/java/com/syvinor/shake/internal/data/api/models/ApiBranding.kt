/*
 * The app's branding as the server sends it; color may be null.
 */
package com.syvinor.shake.internal.data.api.models

class ApiBranding(
    val color: String?
)
