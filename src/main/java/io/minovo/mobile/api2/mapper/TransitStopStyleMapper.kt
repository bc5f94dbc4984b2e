/*
 * Copies a stop style's colors and image into the app model unchanged.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitStopStyle

fun io.minovo.openapi.clients.queryserver.models.TransitStopStyle.toTransitStopStyle(): TransitStopStyle {
    return TransitStopStyle(colors, image)
}
