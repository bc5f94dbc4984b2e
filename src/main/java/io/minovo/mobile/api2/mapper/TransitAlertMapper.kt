/*
 * Maps a query-server transit alert into the app model, converting each translated text field and
 * resolving related data through the shared resolver.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitAlert

fun io.minovo.openapi.clients.queryserver.models.TransitAlert.toTransitAlert(resolver: TransitReferenceResolver): TransitAlert {
    // A null disableApp becomes false and null routes an empty list; stopIds are kept as given
    // while also being resolved to stops, with unknown ids dropped.
    return TransitAlert(
        id,
        start,
        end,
        timestamp,
        modifiedTime,
        disableApp ?: false,
        stopIds,
        routeIds,
        url?.toTranslatedString(),
        header?.toTranslatedString(),
        description?.toTranslatedString(),
        startText?.toTranslatedString(),
        endText?.toTranslatedString(),
        routes?.map { it.toTransitAlertRoute(resolver) } ?: emptyList(),
        resolver.findStops(stopIds ?: emptyList()).map { it.toTransitStop(resolver) }
    )
}
