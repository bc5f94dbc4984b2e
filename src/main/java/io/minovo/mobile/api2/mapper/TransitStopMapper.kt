/*
 * Maps a query-server stop into the app model and fills in linked objects through the resolver:
 * the parent station is mapped as a stop itself, route ids become routes, and alert ids become
 * alerts, whose stop lists are mapped again through the same resolver.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitStop

fun io.minovo.openapi.clients.queryserver.models.TransitStop.toTransitStop(resolver: TransitReferenceResolver): TransitStop {
    // A null lat, lon or locationType throws NullPointerException here.
    return TransitStop(
        id,
        lat!!,
        lon!!,
        name,
        code,
        direction,
        description,
        locationType!!,
        parentStationId,
        type?.value,
        wheelchairBoarding,
        routeIds,
        stopColorType,
        alertIds,
        style?.toTransitStopStyle(),
        platformCode,
        parentStationId?.let { resolver.findStop(stopId = it)?.toTransitStop(resolver) },
        resolver.findRoutes(routeIds ?: emptyList()).map { it.toTransitRoute() },
        resolver.findAlerts(alertIds = alertIds ?: emptyList()).map { it.toTransitAlert(resolver) }
    )
}
