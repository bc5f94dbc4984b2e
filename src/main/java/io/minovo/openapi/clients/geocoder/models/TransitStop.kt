/*
 * Holds one transit stop as an immutable value that Moshi reads from and writes to JSON, and that
 * Android can pass between components as a Parcelable. Every property is nullable and defaults to
 * null, so a payload may carry any subset of the fields. The nested Type enum turns the "type"
 * string into one of a fixed set of constants.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from the primary constructor properties. Every parameter has a
 * null default, so TransitStop() with no arguments is valid. The JSON adapter relies on those
 * defaults through the synthetic default-arguments constructor whenever keys are missing.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class TransitStop(    /* Transit stop ID */
    @Json(name = "id")
    val id: String? = null,
    /* Transit stop vertex string */
    @Json(name = "vertex")
    val vertex: String? = null,
    @Json(name = "lat")
    val lat: Double? = null,
    @Json(name = "lon")
    val lon: Double? = null,
    /* Stop name */
    @Json(name = "name")
    val name: String? = null,
    /* Stop code */
    @Json(name = "code")
    val code: String? = null,
    @Json(name = "direction")
    val direction: String? = null,
    /* Platform code */
    @Json(name = "platformCode")
    val platformCode: String? = null,
    /* Description */
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "locationType")
    val locationType: Int? = null,
    /* Location sub type */
    @Json(name = "locationSubType")
    val locationSubType: String? = null,
    /* Parent station ID */
    @Json(name = "parentStationId")
    val parentStationId: String? = null,
    @Json(name = "type")
    val type: Type? = null,
    @Json(name = "wheelchairBoarding")
    val wheelchairBoarding: Boolean? = null,
    /* route identifiers that pass the stop */
    @Json(name = "routeIds")
    val routeIds: List<String>? = null,
    /* stop color type */
    @Json(name = "stopColorType")
    val stopColorType: String? = null,
    /* alert identifiers */
    @Json(name = "alertIds")
    val alertIds: List<String>? = null,
    @Json(name = "style")
    val style: TransitStopStyle? = null
) : Parcelable {
    /**
     * Transit stop type.
     *
     * Values: WALK,BICYCLE,CAR,TRAM,SUBWAY,SUBURBAN_RAILWAY,RAIL,COACH,BUS,TROLLEYBUS,FERRY,CABLE_CAR,GONDOLA,FUNICULAR,TRANSIT,TRAINISH,BUSISH,LEG_SWITCH,CUSTOM_MOTOR_VEHICLE
     */
    enum class Type(val jsonName: String) {
        /**
         * Each constant names its wire string twice. Moshi's enum adapter matches the Json
         * annotation when reading and writing, while jsonName is a plain property, so both must be
         * kept equal when a value is added. With Moshi's standard enum adapter, a "type" string
         * that matches no annotation fails with JsonDataException rather than yielding null.
         */
        @Json(name = "WALK")
        WALK("WALK"),

        @Json(name = "BICYCLE")
        BICYCLE("BICYCLE"),

        @Json(name = "CAR")
        CAR("CAR"),

        @Json(name = "TRAM")
        TRAM("TRAM"),

        @Json(name = "SUBWAY")
        SUBWAY("SUBWAY"),

        @Json(name = "SUBURBAN_RAILWAY")
        SUBURBAN_RAILWAY("SUBURBAN_RAILWAY"),

        @Json(name = "RAIL")
        RAIL("RAIL"),

        @Json(name = "COACH")
        COACH("COACH"),

        @Json(name = "BUS")
        BUS("BUS"),

        @Json(name = "TROLLEYBUS")
        TROLLEYBUS("TROLLEYBUS"),

        @Json(name = "FERRY")
        FERRY("FERRY"),

        @Json(name = "CABLE_CAR")
        CABLE_CAR("CABLE_CAR"),

        @Json(name = "GONDOLA")
        GONDOLA("GONDOLA"),

        @Json(name = "FUNICULAR")
        FUNICULAR("FUNICULAR"),

        @Json(name = "TRANSIT")
        TRANSIT("TRANSIT"),

        @Json(name = "TRAINISH")
        TRAINISH("TRAINISH"),

        @Json(name = "BUSISH")
        BUSISH("BUSISH"),

        @Json(name = "LEG_SWITCH")
        LEG_SWITCH("LEG_SWITCH"),

        @Json(name = "CUSTOM_MOTOR_VEHICLE")
        CUSTOM_MOTOR_VEHICLE("CUSTOM_MOTOR_VEHICLE");
    }
}
