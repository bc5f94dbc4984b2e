/*
 * Holds one transit route as a record that Moshi turns into and out of JSON and that can be
 * flattened into an Android Parcel and rebuilt from it. writeToParcel writes the fields in one
 * fixed order, and CREATOR.createFromParcel reads them back in that same order, so the two must
 * always change together. Each nullable non-string field is written as an int flag (0 for null, 1
 * for present), followed by the value only when present. Strings and the string list are written
 * directly, because Parcel records their nulls itself. The Type enum travels by constant name and
 * is restored with valueOf.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Details of a transit route, serialized with Moshi and passed around as a [Parcelable].
 *
 * @param id Identifier of the route.
 * @param shortName Short name of the route.
 * @param longName Long name of the route.
 * @param agencyId Agency of this route.
 * @param variants The variants of the route.
 * @param alertIds IDs of the alerts of the route.
 */

@JsonClass(generateAdapter = true)
data class TransitRouteDetails(
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "shortName")
    val shortName: String? = null,

    @Json(name = "longName")
    val longName: String? = null,

    @Json(name = "description")
    val description: String? = null,

    @Json(name = "type")
    val type: Type? = null,

    @Json(name = "url")
    val url: String? = null,

    @Json(name = "color")
    val color: String? = null,

    @Json(name = "textColor")
    val textColor: String? = null,

    @Json(name = "agencyId")
    val agencyId: String? = null,

    @Json(name = "iconDisplayType")
    val iconDisplayType: String? = null,

    @Json(name = "iconDisplayText")
    val iconDisplayText: String? = null,

    @Json(name = "bikesAllowed")
    val bikesAllowed: Boolean? = null,

    @Json(name = "innerInternal")
    val innerInternal: Boolean? = null,

    @Json(name = "style")
    val style: io.minovo.openapi.clients.queryserver.models.TransitRouteStyle? = null,

    @Json(name = "sortOrder")
    val sortOrder: Int? = null,

    @Json(name = "variants")
    val variants: kotlin.collections.List<io.minovo.openapi.clients.queryserver.models.TransitRouteVariant>? = null,

    @Json(name = "alertIds")
    val alertIds: kotlin.collections.List<kotlin.String>? = null
) : Parcelable {
    /**
     * Returning 0 means none of the written values carries special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here has a matching read at the same position in CREATOR.createFromParcel;
     * adding, removing or reordering a field in only one of the two shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(shortName)
        dest.writeString(longName)
        dest.writeString(description)
        // The enum is stored as its constant name, so on reading the name must still match a
        // constant, or Type.valueOf throws IllegalArgumentException.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
        dest.writeString(url)
        dest.writeString(color)
        dest.writeString(textColor)
        dest.writeString(agencyId)
        dest.writeString(iconDisplayType)
        dest.writeString(iconDisplayText)
        // A nullable Boolean takes one or two ints: null gives (0), false gives (1, 0) and true
        // gives (1, 1).
        if (bikesAllowed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (bikesAllowed) 1 else 0)
        }
        if (innerInternal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (innerInternal) 1 else 0)
        }
        // The style object writes its own fields inline, and TransitRouteStyle.CREATOR must read
        // exactly that many back.
        if (style == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            style.writeToParcel(dest, flags)
        }
        if (sortOrder == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sortOrder)
        }
        // The list is written as a flag, then a count, then each variant inline. For example, two
        // variants give 1, 2, then the bytes of the first and second variant. An empty list gives
        // 1, 0 and reads back as an empty list, not as null.
        if (variants == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(variants.size)
            variants.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // Parcel's writeStringList records a null list itself, and createStringArrayList then
        // returns null, so no flag is needed here.
        dest.writeStringList(alertIds)
    }

    /**
     * Values: WALK,BICYCLE,CAR,TRAM,SUBWAY,SUBURBAN_RAILWAY,RAIL,COACH,BUS,TROLLEYBUS,FERRY,CABLE_CAR,GONDOLA,FUNICULAR,TRANSIT,TRAINISH,BUSISH,LEG_SWITCH,CUSTOM_MOTOR_VEHICLE
     */

    enum class Type(val jsonName: String){
        @Json(name = "WALK") WALK("WALK"),
        @Json(name = "BICYCLE") BICYCLE("BICYCLE"),
        @Json(name = "CAR") CAR("CAR"),
        @Json(name = "TRAM") TRAM("TRAM"),
        @Json(name = "SUBWAY") SUBWAY("SUBWAY"),
        @Json(name = "SUBURBAN_RAILWAY") SUBURBAN_RAILWAY("SUBURBAN_RAILWAY"),
        @Json(name = "RAIL") RAIL("RAIL"),
        @Json(name = "COACH") COACH("COACH"),
        @Json(name = "BUS") BUS("BUS"),
        @Json(name = "TROLLEYBUS") TROLLEYBUS("TROLLEYBUS"),
        @Json(name = "FERRY") FERRY("FERRY"),
        @Json(name = "CABLE_CAR") CABLE_CAR("CABLE_CAR"),
        @Json(name = "GONDOLA") GONDOLA("GONDOLA"),
        @Json(name = "FUNICULAR") FUNICULAR("FUNICULAR"),
        @Json(name = "TRANSIT") TRANSIT("TRANSIT"),
        @Json(name = "TRAINISH") TRAINISH("TRAINISH"),
        @Json(name = "BUSISH") BUSISH("BUSISH"),
        @Json(name = "LEG_SWITCH") LEG_SWITCH("LEG_SWITCH"),
        @Json(name = "CUSTOM_MOTOR_VEHICLE") CUSTOM_MOTOR_VEHICLE("CUSTOM_MOTOR_VEHICLE");
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitRouteDetails> = object: Parcelable.Creator<TransitRouteDetails> {
            // Arguments follow the constructor's parameter order, which matches the write order.
            // Each flag read of 0 yields null without reading a value; any other flag means the
            // value follows.
            override fun createFromParcel(source: Parcel): TransitRouteDetails = TransitRouteDetails(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else Type.valueOf(source.readString()!!),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if(source.readInt() == 0) null else source.readInt() != 0,
                if(source.readInt() == 0) null else source.readInt() != 0,
                if(source.readInt() == 0) null else io.minovo.openapi.clients.queryserver.models.TransitRouteStyle.CREATOR.createFromParcel(source),
                if(source.readInt() == 0) null else source.readInt(),
                if(source.readInt() == 0) null else source.readInt().let { size -> ArrayList<io.minovo.openapi.clients.queryserver.models.TransitRouteVariant>(size).apply { for (i in 0 until size) { this.add(io.minovo.openapi.clients.queryserver.models.TransitRouteVariant.CREATOR.createFromParcel(source)) } } },
                source.createStringArrayList()
           )
            // The array starts filled with nulls, as the nullable element type allows.
            override fun newArray(size: Int): Array<TransitRouteDetails?> = arrayOfNulls(size)
        }
    }
}
