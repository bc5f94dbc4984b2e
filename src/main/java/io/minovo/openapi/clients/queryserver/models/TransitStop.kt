/*
 * Describes a transit stop that Moshi reads from and writes to JSON by the names in its Json
 * annotations, and that can travel through an Android Parcel. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order with the same encoding,
 * because a Parcel carries no field names. Nullable numbers, the boolean, the type and the style
 * are each preceded by an int flag: 0 for null and 1 for present.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param id The stop ID
 * @param name The stop name
 * @param code The stop code
 * @param direction The direction
 * @param platformCode The platform code
 * @param description The stop description
 * @param locationType The location type
 * @param type The stop type
 * @param wheelchairBoarding whether boarding a wheelchair is possible
 */
@JsonClass(generateAdapter = true)
data class TransitStop (

  /* The stop ID */
  @Json(name = "id")
  val id: kotlin.String? = null,

  @Json(name = "vertex")
  val vertex: kotlin.String? = null,

  @Json(name = "lat")
  val lat: kotlin.Double? = null,

  @Json(name = "lon")
  val lon: kotlin.Double? = null,

  /* The stop name */
  @Json(name = "name")
  val name: kotlin.String? = null,

  /* The stop code */
  @Json(name = "code")
  val code: kotlin.String? = null,

  /* The direction */
  @Json(name = "direction")
  val direction: kotlin.String? = null,

  /* The platform code */
  @Json(name = "platformCode")
  val platformCode: kotlin.String? = null,

  /* The stop description */
  @Json(name = "description")
  val description: kotlin.String? = null,

  /* The location type */
  @Json(name = "locationType")
  val locationType: kotlin.Int? = null,

  @Json(name = "locationSubType")
  val locationSubType: kotlin.String? = null,

  @Json(name = "parentStationId")
  val parentStationId: kotlin.String? = null,

  /* The stop type */
  @Json(name = "type")
  val type: TransitStop.Type? = null,

  /* whether boarding a wheelchair is possible */
  @Json(name = "wheelchairBoarding")
  val wheelchairBoarding: kotlin.Boolean? = null,

  @Json(name = "routeIds")
  val routeIds: kotlin.collections.List<kotlin.String>? = null,

  @Json(name = "stopColorType")
  val stopColorType: kotlin.String? = null,

  @Json(name = "alertIds")
  val alertIds: kotlin.collections.List<kotlin.String>? = null,

  @Json(name = "style")
  val style: TransitStopStyle? = null

) : Parcelable {

   /**
    * Returning 0 flags no special contents, such as file descriptors.
    */
   override fun describeContents(): Int {
      return 0
   }

   /**
    * Any field that is added, removed or reordered must change here and in createFromParcel
    * together, or every later read picks up the wrong bytes.
    */
   override fun writeToParcel(out: android.os.Parcel, flags: Int) {
      out.writeString(`id`)
      out.writeString(`vertex`)
      // For example, a null lat writes only 0, while a lat of 52.5 writes 1 and then 52.5. The
      // reader reads the double only after a nonzero flag.
      out.writeInt(if (`lat` == null) 0 else 1)
      if (`lat` != null) out.writeDouble(`lat`)
      out.writeInt(if (`lon` == null) 0 else 1)
      if (`lon` != null) out.writeDouble(`lon`)
      out.writeString(`name`)
      out.writeString(`code`)
      out.writeString(`direction`)
      out.writeString(`platformCode`)
      out.writeString(`description`)
      out.writeInt(if (`locationType` == null) 0 else 1)
      if (`locationType` != null) out.writeInt(`locationType`)
      out.writeString(`locationSubType`)
      out.writeString(`parentStationId`)
      out.writeInt(if (`type` == null) 0 else 1)
      // The enum is stored by its constant name, not by value. createFromParcel turns it back with
      // valueOf, which throws IllegalArgumentException for a name it does not know.
      if (`type` != null) out.writeString(`type`.name)
      out.writeInt(if (`wheelchairBoarding` == null) 0 else 1)
      // After the presence flag, true is stored as 1 and false as 0; the reader treats any nonzero
      // value as true.
      if (`wheelchairBoarding` != null) out.writeInt(if (`wheelchairBoarding`) 1 else 0)
      // writeStringList accepts a null list, and createStringArrayList gives null back for it, so
      // no extra flag is needed.
      out.writeStringList(`routeIds`)
      out.writeString(`stopColorType`)
      out.writeStringList(`alertIds`)
      out.writeInt(if (`style` == null) 0 else 1)
      // style writes its own fields into the same parcel, so its creator must read them back at
      // this exact position.
      if (`style` != null) `style`.writeToParcel(out, flags)
   }

   class Creator : Parcelable.Creator<TransitStop> {
        /**
         * The named arguments are evaluated top to bottom, which keeps each read in step with
         * writeToParcel. A flag of 0 yields null without reading a value.
         */
        override fun createFromParcel(source: Parcel): TransitStop = TransitStop(
            id = source.readString(),
            vertex = source.readString(),
            lat = if (source.readInt() == 0) null else source.readDouble(),
            lon = if (source.readInt() == 0) null else source.readDouble(),
            name = source.readString(),
            code = source.readString(),
            direction = source.readString(),
            platformCode = source.readString(),
            description = source.readString(),
            locationType = if (source.readInt() == 0) null else source.readInt(),
            locationSubType = source.readString(),
            parentStationId = source.readString(),
            type = if (source.readInt() == 0) null else Type.valueOf(source.readString()!!),
            wheelchairBoarding = if (source.readInt() == 0) null else source.readInt() != 0,
            routeIds = source.createStringArrayList(),
            stopColorType = source.readString(),
            alertIds = source.createStringArrayList(),
            style = if (source.readInt() == 0) null else parcelableCreator<TransitStopStyle>().createFromParcel(source)
        )
        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<TransitStop?> = arrayOfNulls(size)
   }

   companion object {

        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TransitStop> = TransitStop.Creator()
    }

    /**
    * The stop type
    */
    enum class Type(val value: kotlin.String) {
        /**
         * Each constant's value equals its name. The Json name is what Moshi reads and writes,
         * while the parcel stores the constant name.
         */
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
}
