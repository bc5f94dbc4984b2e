package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitRouteStyle

fun io.minovo.openapi.clients.queryserver.models.TransitRouteStyle.toTransitRouteStyle(): TransitRouteStyle {
    // A missing groupId becomes 0; vehicleIcon keeps only its present fields.
    return TransitRouteStyle(
        color = color,
        icon = icon?.toTransitRouteStyleIcon(),
        vehicleIcon = vehicleIcon?.toTransitVehicleStyleIconMap(),
        groupId = groupId ?: 0
    )
}
