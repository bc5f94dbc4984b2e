/*
 * Maps an alert's affected route, resolving its stop ids into stops and its route id into a route;
 * an unknown route id yields a null route.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitAlertRoute

fun io.minovo.openapi.clients.queryserver.models.TransitAlertRoute.toTransitAlertRoute(resolver: TransitReferenceResolver): TransitAlertRoute {
    return TransitAlertRoute(
        routeId,
        stopIds,
        header?.toTranslatedString(),
        effectType?.value,
        resolver.findStops(stopIds = stopIds ?: emptyList()).map { it.toTransitStop(resolver) },
        resolver.findRoute(routeId = routeId ?: "")?.toTransitRoute()
    )
}
