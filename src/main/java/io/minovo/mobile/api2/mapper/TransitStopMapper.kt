package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitStop

/**
 * Throws if lat, lon or locationType is null.
 */
fun io.minovo.openapi.clients.queryserver.models.TransitStop.toTransitStop(resolver: TransitReferenceResolver): TransitStop {
    return TransitStop(
        id = id,
        lat = lat!!,
        lon = lon!!,
        name = name,
        code = code,
        direction = direction,
        description = description,
        locationType = locationType!!,
        parentStationId = parentStationId,
        type = type?.value,
        wheelchairBoarding = wheelchairBoarding,
        routeIds = routeIds,
        stopColorType = stopColorType,
        alertIds = alertIds,
        style = style?.toTransitStopStyle(),
        platformCode = platformCode,
        parentStation = parentStationId?.let { resolver.findStop(stopId = it)?.toTransitStop(resolver) },
        routes = resolver.findRoutes(routeIds ?: emptyList()).map { it.toTransitRoute() },
        alerts = resolver.findAlerts(alertIds = alertIds ?: emptyList()).map { it.toTransitAlert(resolver) }
    )
}
