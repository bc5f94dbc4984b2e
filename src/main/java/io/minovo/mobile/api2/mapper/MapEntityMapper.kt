/*
 * Converts a static-maps MapItem into the app's MapEntity, copying id, type, name and url
 * unchanged and turning the modified text into a Date read as UTC.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.mobile.pdfmap.api.entities.MapEntity
import io.minovo.openapi.clients.staticmaps.models.MapItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun MapItem.toMapEntity(): MapEntity {
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    formatter.timeZone = TimeZone.getTimeZone("UTC")

    // An unparsable date leaves the update time empty
    var date: Date? = null
    // A null modified value also leaves the date null without attempting a parse.
    try {
        modified?.let {
            date = formatter.parse(it)
        }
    } catch (_: ParseException) {
    }

    return MapEntity(
        id,
        type,
        name,
        date,
        url
    )
}
