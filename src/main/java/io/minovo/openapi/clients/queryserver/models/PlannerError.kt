/*
 * Holds a planner error as a Parcelable data class that Moshi reads and writes through the
 * generated PlannerErrorJsonAdapter. Every property is nullable and defaults to null, so a JSON
 * object with any subset of the six keys decodes, and a missing key and an explicit null end the
 * same way. Two nested enums turn the string codes in "message" and "msgFromMessage" into typed
 * constants. @Parcelize generates the Parcel code from the constructor properties, so a new
 * property has to be a type that Parcelize supports.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 常用错误码
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class PlannerError (
    @Json(name = "id")
    val id: kotlin.Int? = null,

    @Json(name = "msg")
    val msg: kotlin.String? = null,

    @Json(name = "message")
    val message: PlannerError.Message? = null,

    @Json(name = "missing")
    val missing: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "noPath")
    val noPath: kotlin.Boolean? = null,

    @Json(name = "msgFromMessage")
    val msgFromMessage: PlannerError.MsgFromMessage? = null
): Parcelable {

    enum class Message(val value: kotlin.String) {

        @Json(name = "PLAN_OK")
        PLAN_OK("PLAN_OK"),

        @Json(name = "SYSTEM_ERROR")
        SYSTEM_ERROR("SYSTEM_ERROR"),

        @Json(name = "GRAPH_UNAVAILABLE")
        GRAPH_UNAVAILABLE("GRAPH_UNAVAILABLE"),

        @Json(name = "PLANNER_SERVICE_UNAVAILABLE")
        PLANNER_SERVICE_UNAVAILABLE("PLANNER_SERVICE_UNAVAILABLE"),

        @Json(name = "OUTSIDE_BOUNDS")
        OUTSIDE_BOUNDS("OUTSIDE_BOUNDS"),

        @Json(name = "PATH_NOT_FOUND")
        PATH_NOT_FOUND("PATH_NOT_FOUND"),

        @Json(name = "NO_TRANSIT_TIMES")
        NO_TRANSIT_TIMES("NO_TRANSIT_TIMES"),

        @Json(name = "REQUEST_TIMEOUT")
        REQUEST_TIMEOUT("REQUEST_TIMEOUT"),

        @Json(name = "BOGUS_PARAMETER")
        BOGUS_PARAMETER("BOGUS_PARAMETER"),

        @Json(name = "GEOCODE_FROM_NOT_FOUND")
        GEOCODE_FROM_NOT_FOUND("GEOCODE_FROM_NOT_FOUND"),

        @Json(name = "GEOCODE_TO_NOT_FOUND")
        GEOCODE_TO_NOT_FOUND("GEOCODE_TO_NOT_FOUND"),

        @Json(name = "GEOCODE_FROM_TO_NOT_FOUND")
        GEOCODE_FROM_TO_NOT_FOUND("GEOCODE_FROM_TO_NOT_FOUND"),

        @Json(name = "TOO_CLOSE")
        TOO_CLOSE("TOO_CLOSE"),

        @Json(name = "LOCATION_NOT_ACCESSIBLE")
        LOCATION_NOT_ACCESSIBLE("LOCATION_NOT_ACCESSIBLE"),

        @Json(name = "MISSING_MODE")
        MISSING_MODE("MISSING_MODE"),

        @Json(name = "GEOCODE_FROM_AMBIGUOUS")
        GEOCODE_FROM_AMBIGUOUS("GEOCODE_FROM_AMBIGUOUS"),

        @Json(name = "GEOCODE_TO_AMBIGUOUS")
        GEOCODE_TO_AMBIGUOUS("GEOCODE_TO_AMBIGUOUS"),

        @Json(name = "GEOCODE_FROM_TO_AMBIGUOUS")
        GEOCODE_FROM_TO_AMBIGUOUS("GEOCODE_FROM_TO_AMBIGUOUS"),

        @Json(name = "UNDERSPECIFIED_TRIANGLE")
        UNDERSPECIFIED_TRIANGLE("UNDERSPECIFIED_TRIANGLE"),

        @Json(name = "TRIANGLE_NOT_AFFINE")
        TRIANGLE_NOT_AFFINE("TRIANGLE_NOT_AFFINE"),

        @Json(name = "TRIANGLE_OPTIMIZE_TYPE_NOT_SET")
        TRIANGLE_OPTIMIZE_TYPE_NOT_SET("TRIANGLE_OPTIMIZE_TYPE_NOT_SET"),

        /**
         * The semicolon ends the constant list. Members added to the enum go after it.
         */
        @Json(name = "TRIANGLE_VALUES_NOT_SET")
        TRIANGLE_VALUES_NOT_SET("TRIANGLE_VALUES_NOT_SET");

    }

    /**
     * Lists the same 22 codes as Message but is a separate type, so constants from the two enums
     * are not interchangeable. A code added to one enum is not added to the other.
     */
    enum class MsgFromMessage(val value: kotlin.String) {

        @Json(name = "PLAN_OK")
        PLAN_OK("PLAN_OK"),

        @Json(name = "SYSTEM_ERROR")
        SYSTEM_ERROR("SYSTEM_ERROR"),

        @Json(name = "GRAPH_UNAVAILABLE")
        GRAPH_UNAVAILABLE("GRAPH_UNAVAILABLE"),

        @Json(name = "PLANNER_SERVICE_UNAVAILABLE")
        PLANNER_SERVICE_UNAVAILABLE("PLANNER_SERVICE_UNAVAILABLE"),

        @Json(name = "OUTSIDE_BOUNDS")
        OUTSIDE_BOUNDS("OUTSIDE_BOUNDS"),

        @Json(name = "PATH_NOT_FOUND")
        PATH_NOT_FOUND("PATH_NOT_FOUND"),

        @Json(name = "NO_TRANSIT_TIMES")
        NO_TRANSIT_TIMES("NO_TRANSIT_TIMES"),

        @Json(name = "REQUEST_TIMEOUT")
        REQUEST_TIMEOUT("REQUEST_TIMEOUT"),

        @Json(name = "BOGUS_PARAMETER")
        BOGUS_PARAMETER("BOGUS_PARAMETER"),

        @Json(name = "GEOCODE_FROM_NOT_FOUND")
        GEOCODE_FROM_NOT_FOUND("GEOCODE_FROM_NOT_FOUND"),

        @Json(name = "GEOCODE_TO_NOT_FOUND")
        GEOCODE_TO_NOT_FOUND("GEOCODE_TO_NOT_FOUND"),

        @Json(name = "GEOCODE_FROM_TO_NOT_FOUND")
        GEOCODE_FROM_TO_NOT_FOUND("GEOCODE_FROM_TO_NOT_FOUND"),

        @Json(name = "TOO_CLOSE")
        TOO_CLOSE("TOO_CLOSE"),

        @Json(name = "LOCATION_NOT_ACCESSIBLE")
        LOCATION_NOT_ACCESSIBLE("LOCATION_NOT_ACCESSIBLE"),

        @Json(name = "MISSING_MODE")
        MISSING_MODE("MISSING_MODE"),

        @Json(name = "GEOCODE_FROM_AMBIGUOUS")
        GEOCODE_FROM_AMBIGUOUS("GEOCODE_FROM_AMBIGUOUS"),

        @Json(name = "GEOCODE_TO_AMBIGUOUS")
        GEOCODE_TO_AMBIGUOUS("GEOCODE_TO_AMBIGUOUS"),

        @Json(name = "GEOCODE_FROM_TO_AMBIGUOUS")
        GEOCODE_FROM_TO_AMBIGUOUS("GEOCODE_FROM_TO_AMBIGUOUS"),

        @Json(name = "UNDERSPECIFIED_TRIANGLE")
        UNDERSPECIFIED_TRIANGLE("UNDERSPECIFIED_TRIANGLE"),

        @Json(name = "TRIANGLE_NOT_AFFINE")
        TRIANGLE_NOT_AFFINE("TRIANGLE_NOT_AFFINE"),

        @Json(name = "TRIANGLE_OPTIMIZE_TYPE_NOT_SET")
        TRIANGLE_OPTIMIZE_TYPE_NOT_SET("TRIANGLE_OPTIMIZE_TYPE_NOT_SET"),

        /**
         * Keeping the two enums in step is a manual job, because nothing here ties one list to the
         * other.
         */
        @Json(name = "TRIANGLE_VALUES_NOT_SET")
        TRIANGLE_VALUES_NOT_SET("TRIANGLE_VALUES_NOT_SET");

    }

}
