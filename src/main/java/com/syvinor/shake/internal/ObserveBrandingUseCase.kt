package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Branding
import kotlinx.coroutines.flow.Flow

/**
 * The app's branding now and after every change.
 */
internal class ObserveBrandingUseCase(
    private val appSettings: AppSettings
) : UseCase<Unit, Flow<Branding>>() {
    override fun execute(params: Unit?): Flow<Branding> = appSettings.observeBranding()
}
