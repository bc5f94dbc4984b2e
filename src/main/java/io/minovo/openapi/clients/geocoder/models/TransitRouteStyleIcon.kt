/*
 * Models the icon of a transit line or route: an optional shape type, label text and text color,
 * all nullable and parcelable.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Стиль иконки транспортной линии/маршрута.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class TransitRouteStyleIcon(
    /* Тип иконки. */
    @Json(name = "type")
    val type: Type? = null,

    /* Текст иконки. */
    @Json(name = "text")
    val text: String? = null,

    /* Цвет текста иконки. */
    @Json(name = "textColor")
    val textColor: String? = null,
) : Parcelable {
    /* Тип иконки. */
    enum class Type(val value: String) {
        @Json(name = "BOX")
        BOX("BOX"),

        @Json(name = "CIRCLE")
        CIRCLE("CIRCLE")
    }
}
