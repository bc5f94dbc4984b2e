/*
 * Holds one transit route decoded from JSON, with Moshi generating its adapter at compile time and
 * Parcelize generating the Parcelable code so an instance can travel in an Android Bundle or
 * Intent. Every property is nullable and defaults to null, so an object with any subset of these
 * keys decodes and a missing key reads as null. The type field is read through the nested Type
 * enum, and style nests a TransitRouteStyle, which must itself be Parcelable and readable by
 * Moshi.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 *
 * @param id  (optional)
 * @param shortName  (optional)
 * @param longName  (optional)
 * @param description  (optional)
 * @param type  (optional)
 * @param url  (optional)
 * @param color  (optional)
 * @param textColor  (optional)
 * @param agencyId  (optional)
 * @param iconDisplayType  (optional)
 * @param iconDisplayText  (optional)
 * @param bikesAllowed  (optional)
 * @param innerInternal  (optional)
 * @param style  (optional)
 * @param sortOrder  (optional)
 */

@Parcelize
@JsonClass(generateAdapter = true)
data class TransitRoute (

    @Json(name = "id")
    val id: kotlin.String? = null,

    @Json(name = "shortName")
    val shortName: kotlin.String? = null,

    @Json(name = "longName")
    val longName: kotlin.String? = null,

    @Json(name = "description")
    val description: kotlin.String? = null,

    @Json(name = "type")
    val type: Type? = null,

    @Json(name = "url")
    val url: kotlin.String? = null,

    @Json(name = "color")
    val color: kotlin.String? = null,

    @Json(name = "textColor")
    val textColor: kotlin.String? = null,

    @Json(name = "agencyId")
    val agencyId: kotlin.String? = null,

    @Json(name = "iconDisplayType")
    val iconDisplayType: kotlin.String? = null,

    @Json(name = "iconDisplayText")
    val iconDisplayText: kotlin.String? = null,

    @Json(name = "bikesAllowed")
    val bikesAllowed: kotlin.Boolean? = null,

    @Json(name = "innerInternal")
    val innerInternal: kotlin.Boolean? = null,

    @Json(name = "style")
    val style: TransitRouteStyle? = null,

    @Json(name = "sortOrder")
    val sortOrder: kotlin.Int? = null

) : Parcelable {
    /**
     *
     * Values: WALK,BICYCLE,CAR,TRAM,SUBWAY,SUBURBAN_RAILWAY,RAIL,COACH,BUS,TROLLEYBUS,FERRY,CABLE_CAR,GONDOLA,FUNICULAR,TRANSIT,TRAINISH,BUSISH,LEG_SWITCH,CUSTOM_MOTOR_VEHICLE
     */

    enum class Type(val jsonName: String){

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

        /**
         * Each of these constants reads and writes exactly its own name, like every other constant
         * in this enum.
         */
        @Json(name = "TRANSIT")
        TRANSIT("TRANSIT"),

        @Json(name = "TRAINISH")
        TRAINISH("TRAINISH"),

        @Json(name = "BUSISH")
        BUSISH("BUSISH"),

        @Json(name = "LEG_SWITCH")
        LEG_SWITCH("LEG_SWITCH"),

        /**
         * The semicolon ends the constant list, so a new constant added after this one needs the
         * semicolon moved to it.
         */
        @Json(name = "CUSTOM_MOTOR_VEHICLE")
        CUSTOM_MOTOR_VEHICLE("CUSTOM_MOTOR_VEHICLE");

      }
     }
