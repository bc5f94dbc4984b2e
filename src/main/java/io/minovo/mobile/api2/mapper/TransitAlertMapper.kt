package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitAlert

/**
 * Stop ids with no entry in the references are dropped, so stops can be shorter than stopIds;
 * missing disableApp counts as false.
 */
fun io.minovo.openapi.clients.queryserver.models.TransitAlert.toTransitAlert(resolver: TransitReferenceResolver): TransitAlert {
    return TransitAlert(
        id = id,
        start = start,
        end = end,
        timestamp = timestamp,
        modifiedTime = modifiedTime,
        disableApp = disableApp ?: false,
        stopIds = stopIds,
        routeIds = routeIds,
        url = url?.toTranslatedString(),
        header = header?.toTranslatedString(),
        description = description?.toTranslatedString(),
        startText = startText?.toTranslatedString(),
        endText = endText?.toTranslatedString(),
        routes = routes?.map { it.toTransitAlertRoute(resolver) } ?: emptyList(),
        stops = resolver.findStops(stopIds ?: emptyList()).map { it.toTransitStop(resolver) }
    )
}
