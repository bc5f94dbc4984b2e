/*
 * Stored branding; color defaults to null when none was set.
 */
package com.syvinor.shake.internal.data.db.models

class DbBranding(
    var color: String? = null
)
