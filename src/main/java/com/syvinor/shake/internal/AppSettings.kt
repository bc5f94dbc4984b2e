package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Branding
import kotlinx.coroutines.flow.Flow

/**
 * The app's settings kept by the server: its branding.
 */
internal interface AppSettings {
    fun observeBranding(): Flow<Branding>

    fun getBranding(): Branding?

    suspend fun fetchBranding()
}
