/*
 * Maps a query-server route into the app model, with its style passed through the style mappers.
 * The route type becomes a number: a type name found at index 3 of MODE_STRINGS gives 3.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TransitRoute
import io.minovo.mobile.api.model.bkk.TraverseMode

fun io.minovo.openapi.clients.queryserver.models.TransitRoute.toTransitRoute(): TransitRoute {
    return TransitRoute(
        id,
        shortName,
        longName,
        description,
        // Index of the route type in MODE_STRINGS, 0 when missing or unknown
        type?.jsonName?.let { name ->
            TraverseMode.MODE_STRINGS.indexOf(name).takeIf { it >= 0 }
        } ?: 0,
        url,
        color,
        textColor,
        agencyId,
        style?.toTransitRouteStyle(),
    )
}
