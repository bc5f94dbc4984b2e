/*
 * Holds one transit route record as an immutable value that Moshi reads and writes through
 * TransitRouteJsonAdapter and that can be flattened into an Android Parcel. Every field is
 * nullable and defaults to null, so a route can be built from any subset of the data.
 * writeToParcel and Creator.createFromParcel form a single positional protocol. Strings go
 * straight through writeString/readString. The enum, booleans, nested style and int each get a 0/1
 * presence int first. Both sides must handle the fields in the same order.
 */
package io.minovo.openapi.clients.geocoder.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TransitRoute(
  @Json(name = "id")
  public val id: String? = null,
  @Json(name = "shortName")
  public val shortName: String? = null,
  @Json(name = "longName")
  public val longName: String? = null,
  @Json(name = "description")
  public val description: String? = null,
  @Json(name = "type")
  public val type: Type? = null,
  @Json(name = "url")
  public val url: String? = null,
  @Json(name = "color")
  public val color: String? = null,
  @Json(name = "textColor")
  public val textColor: String? = null,
  @Json(name = "agencyId")
  public val agencyId: String? = null,
  @Json(name = "iconDisplayType")
  public val iconDisplayType: String? = null,
  @Json(name = "iconDisplayText")
  public val iconDisplayText: String? = null,
  @Json(name = "bikesAllowed")
  public val bikesAllowed: Boolean? = null,
  @Json(name = "innerInternal")
  public val innerInternal: Boolean? = null,
  @Json(name = "style")
  public val style: TransitRouteStyle? = null,
  @Json(name = "sortOrder")
  public val sortOrder: Int? = null
) : Parcelable {
  /**
   * No file descriptors are written, so the content flags are 0.
   */
  public override fun describeContents(): Int = 0

  /**
   * Fields are written in constructor order with no keys, and createFromParcel reads them back
   * purely by position. Adding, removing or reordering a write here without the matching change
   * there shifts every later read.
   */
  public override fun writeToParcel(out: Parcel, flags: Int): Unit {
    out.writeString(id)
    out.writeString(shortName)
    out.writeString(longName)
    out.writeString(description)
    // The enum is stored by constant name after a presence int. Null writes just 0, while TRAM
    // writes 1 and then "TRAM", which Type.valueOf turns back into TRAM.
    if (type == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeString(type.name)
    }

    out.writeString(url)
    out.writeString(color)
    out.writeString(textColor)
    out.writeString(agencyId)
    out.writeString(iconDisplayType)
    out.writeString(iconDisplayText)
    // A Boolean? takes two ints. Absent is 0, false is 1,0 and true is 1,1, because a single int
    // could not tell null from false.
    if (bikesAllowed == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(if (bikesAllowed) 1 else 0)
    }

    if (innerInternal == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(if (innerInternal) 1 else 0)
    }

    if (style == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // TransitRouteStyle writes its own fields here. The reader hands the same parcel to
      // parcelableCreator<TransitRouteStyle>() at this position.
      style.writeToParcel(out, flags)
    }

    // The presence int comes first, so a sortOrder of 0 writes 1,0 and is not confused with null.
    if (sortOrder == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(sortOrder)
    }
  }

  public enum class Type(
    @JvmField
    public val jsonValue: String
  ) {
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

  /**
   * Reads in exactly the order writeToParcel writes, consuming each presence int before its value.
   * Type.valueOf throws if a stored name no longer matches a constant.
   */
  public class Creator : Parcelable.Creator<TransitRoute> {
    public override fun newArray(size: Int): Array<TransitRoute?> = arrayOfNulls(size)

    public override fun createFromParcel(parcel: Parcel): TransitRoute = TransitRoute(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      if (parcel.readInt() == 0) null else Type.valueOf(parcel.readString()!!),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      if (parcel.readInt() == 0) null else parcel.readInt() != 0,
      if (parcel.readInt() == 0) null else parcel.readInt() != 0,
      if (parcel.readInt() == 0) null else parcelableCreator<TransitRouteStyle>().createFromParcel(parcel),
      if (parcel.readInt() == 0) null else parcel.readInt()
    )
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<TransitRoute> = Creator()
  }
}
