package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * This object contains a series of properties that describe some of the segments the trip is made up of.
 *
 * @param distance The distance in meters that this step takes.
 * @param relativeDirection The relative direction of this step.
 * @param streetName The name of the street.
 * @param absoluteDirection The absolute direction of this step.
 * @param exit When exiting a highway or traffic circle, the exit name/number.
 * @param stayOn Indicates whether or not a street changes direction at an intersection.
 * @param area This step is on an open area, such as a plaza or train platform, and thus the directions should say something like cross.
 * @param bogusName This step is not categorically tied to historic street names.
 * @param lon The longitude of the starting location of this step.
 * @param lat The latitude of the starting location of this step.
 * @param bicycleStreetDirection As a part of a bicycle street segment, the direction of the way
 * @param bicycleCategory As part of a bicycle street segment, the category of the way
 * @param walkingBike A biking leg through a street segment where walking the bike may be required (e.g. a one-directional street or conditionally disallowed bike advisory)
 * @param geometry The geometry of the steps.
 */@Parcelize
@JsonClass(generateAdapter = true)
data class WalkStep (

    /* The distance in meters that this step takes. */
    @Json(name = "distance")
    val distance: Double? = null,

    /* The relative direction of this step. */
    @Json(name = "relativeDirection")
    val relativeDirection: RelativeDirection? = null,

    /* The name of the street. */
    @Json(name = "streetName")
    val streetName: String? = null,

    /* The absolute direction of this step. */
    @Json(name = "absoluteDirection")
    val absoluteDirection: AbsoluteDirection? = null,

    /* When exiting a highway or traffic circle, the exit name/number. */
    @Json(name = "exit")
    val exit: String? = null,

    /* Indicates whether or not a street changes direction at an intersection. */
    @Json(name = "stayOn")
    val stayOn: Boolean? = null,

    /* This step is on an open area, such as a plaza or train platform, and thus the directions should say something like cross. */
    @Json(name = "area")
    val area: Boolean? = null,

    /* This step is not categorically tied to historic street names. */
    @Json(name = "bogusName")
    val bogusName: Boolean? = null,

    /* The longitude of the starting location of this step. */
    @Json(name = "lon")
    val lon: Double? = null,

    /* The latitude of the starting location of this step. */
    @Json(name = "lat")
    val lat: Double? = null,

    /* As a part of a bicycle street segment, the direction of the way */
    @Json(name = "bicycleStreetDirection")
    val bicycleStreetDirection: BicycleStreetDirection? = null,

    /* As part of a bicycle street segment, the category of the way */
    @Json(name = "bicycleCategory")
    val bicycleCategory: BikeStreetCategory? = null,

    /* A biking leg through a street segment where walking the bike may be required (e.g. a one-directional street or conditionally disallowed bike advisory) */
    @Json(name = "walkingBike")
    val walkingBike: Boolean? = null,

    /* The geometry of the steps. */
    @Json(name = "geometry")
    val geometry: EncodedPolylineBean? = null
) : Parcelable {

    /**
     * The relative direction of this step.
     *
     * Values: DEPART,HARD_LEFT,LEFT,SLIGHTLY_LEFT,CONTINUE,SLIGHTLY_RIGHT,RIGHT,HARD_RIGHT,CIRCLE_CLOCKWISE,CIRCLE_COUNTERCLOCKWISE,ELEVATOR,UTURN_LEFT,UTURN_RIGHT
     */
    enum class RelativeDirection(val value: String) {
        @Json(name = "DEPART")
        DEPART("DEPART"),

        @Json(name = "HARD_LEFT")
        HARD_LEFT("HARD_LEFT"),

        @Json(name = "LEFT")
        LEFT("LEFT"),

        @Json(name = "SLIGHTLY_LEFT")
        SLIGHTLY_LEFT("SLIGHTLY_LEFT"),

        @Json(name = "CONTINUE")
        CONTINUE("CONTINUE"),

        @Json(name = "SLIGHTLY_RIGHT")
        SLIGHTLY_RIGHT("SLIGHTLY_RIGHT"),

        @Json(name = "RIGHT")
        RIGHT("RIGHT"),

        @Json(name = "HARD_RIGHT")
        HARD_RIGHT("HARD_RIGHT"),

        @Json(name = "CIRCLE_CLOCKWISE")
        CIRCLE_CLOCKWISE("CIRCLE_CLOCKWISE"),

        @Json(name = "CIRCLE_COUNTERCLOCKWISE")
        CIRCLE_COUNTERCLOCKWISE("CIRCLE_COUNTERCLOCKWISE"),

        @Json(name = "ELEVATOR")
        ELEVATOR("ELEVATOR"),

        @Json(name = "UTURN_LEFT")
        UTURN_LEFT("UTURN_LEFT"),

        @Json(name = "UTURN_RIGHT")
        UTURN_RIGHT("UTURN_RIGHT");
    }

    /**
     * The absolute direction of this step.
     *
     * Values: NORTH,NORTHEAST,EAST,SOUTHEAST,SOUTH,SOUTHWEST,WEST,NORTHWEST
     */
    enum class AbsoluteDirection(val value: String) {
        /**
         * These eight names are the only accepted absoluteDirection values. Matching is by exact,
         * case-sensitive string, so a lowercase "north" is rejected like any unknown value.
         */
        @Json(name = "NORTH")
        NORTH("NORTH"),

        @Json(name = "NORTHEAST")
        NORTHEAST("NORTHEAST"),

        @Json(name = "EAST")
        EAST("EAST"),

        @Json(name = "SOUTHEAST")
        SOUTHEAST("SOUTHEAST"),

        @Json(name = "SOUTH")
        SOUTH("SOUTH"),

        @Json(name = "SOUTHWEST")
        SOUTHWEST("SOUTHWEST"),

        @Json(name = "WEST")
        WEST("WEST"),

        @Json(name = "NORTHWEST")
        NORTHWEST("NORTHWEST");
    }

    /**
     * As a part of a bicycle street segment, the direction of the way
     *
     * Values: BIDIRECTIONAL,ONEWAY_WITH_TRAFFIC,ONEWAY_AGAINST_TRAFFIC
     */
    enum class BicycleStreetDirection(val value: String) {
        /**
         * Unlike WalkProfile, these enums keep the default toString, which returns the constant
         * name. That equals value only because each constant's name and value are spelled alike,
         * so code that prints a constant and code that reads value agree only while that holds.
         */
        @Json(name = "BIDIRECTIONAL")
        BIDIRECTIONAL("BIDIRECTIONAL"),

        @Json(name = "ONEWAY_WITH_TRAFFIC")
        ONEWAY_WITH_TRAFFIC("ONEWAY_WITH_TRAFFIC"),

        @Json(name = "ONEWAY_AGAINST_TRAFFIC")
        ONEWAY_AGAINST_TRAFFIC("ONEWAY_AGAINST_TRAFFIC");
    }

}
