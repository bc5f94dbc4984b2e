package io.minovo.openapi.clients.geocoder.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Стиль маршрута.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class TransitRouteStyle(
    /* Цвет маршрута. */
    @Json(name = "color")
    val color: String? = null,

    /* Стиль остановки. */
    @Json(name = "stop")
    val stop: TransitStopStyle? = null,

    /* Стиль иконки маршрута. */
    @Json(name = "icon")
    val icon: TransitRouteStyleIcon? = null,

    /* Стиль иконки единицы подвижного состава. */
    @Json(name = "vehicleIcon")
    val vehicleIcon: TransitVehicleStyleIcon? = null,

    /* Идентификатор группы. */
    @Json(name = "groupId")
    val groupId: Int? = null,
) : Parcelable
