package com.syvinor.shake.internal.domain.models

/**
 * The app's branding; [color] is "#RRGGBB", or null when none was fetched.
 */
class Branding(
    val color: String?
)
