/*
 * Flattens a vehicle icon into a string map holding only its non-null fields; with name and color
 * set but no secondaryColor, the map has two entries.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.openapi.clients.queryserver.models.TransitVehicleStyleIcon

fun TransitVehicleStyleIcon.toTransitVehicleStyleIconMap(): HashMap<String, String> {
    var map = HashMap<String, String>()
    name?.let {
        map["name"] = it
    }
    color?.let {
        map["color"] = it
    }
    secondaryColor?.let {
        map["secondaryColor"] = it
    }
    return map
}
