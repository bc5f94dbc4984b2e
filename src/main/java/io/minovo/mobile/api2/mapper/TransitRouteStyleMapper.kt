/*
 * Maps a route style, converting its icon and vehicle icon when present; a missing groupId becomes
 * 0.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitRouteStyle

fun io.minovo.openapi.clients.queryserver.models.TransitRouteStyle.toTransitRouteStyle(): TransitRouteStyle {
    return TransitRouteStyle(
        color,
        icon?.toTransitRouteStyleIcon(),
        vehicleIcon?.toTransitVehicleStyleIconMap(),
        groupId ?: 0
    )
}
