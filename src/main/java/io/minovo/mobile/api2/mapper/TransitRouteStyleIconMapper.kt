package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitRouteStyleIcon

fun io.minovo.openapi.clients.queryserver.models.TransitRouteStyleIcon.toTransitRouteStyleIcon(): TransitRouteStyleIcon {
    // A missing icon type falls back to BOX; optional is always false.
    return TransitRouteStyleIcon(
        type?.value ?: "BOX",
        text,
        textColor,
        false,
    )
}
