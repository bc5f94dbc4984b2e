/*
 * Holds transit metadata (times, validity strings, a bounding box, ID lists and a day-type map) as
 * an immutable value that Moshi maps to and from JSON and Android passes through a Parcel. Every
 * property is nullable with a null default, so any subset of JSON keys yields a valid object.
 * writeToParcel and the CREATOR's createFromParcel are a matched pair: each field is written and
 * read back in the same order, and nullable primitives and the map carry a leading presence int.
 * Adding, removing or reordering a field means changing both methods together, or reads shift onto
 * the wrong values.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi's code generator produce TransitMetadataJsonAdapter for this
 * class instead of reflecting over its properties.
 */
@JsonClass(generateAdapter = true)
public data class TransitMetadata(
    @Json(name = "time") public val time: kotlin.Long? = null,
    @Json(name = "timeZone") public val timeZone: kotlin.String? = null,
    @Json(name = "readableTime") public val readableTime: kotlin.String? = null,
    @Json(name = "validityStart") public val validityStart: kotlin.String? = null,
    @Json(name = "validityEnd") public val validityEnd: kotlin.String? = null,
    @Json(name = "completeValidityStart") public val completeValidityStart: kotlin.String? = null,
    @Json(name = "completeValidityEnd") public val completeValidityEnd: kotlin.String? = null,
    @Json(name = "internalRequest") public val internalRequest: kotlin.Boolean? = null,
    /** the southwest corner of the bounding box */
    @Json(name = "lowerLeftLatitude") public val lowerLeftLatitude: kotlin.Double? = null,
    @Json(name = "lowerLeftLongitude") public val lowerLeftLongitude: kotlin.Double? = null,
    /** the northeast corner of the bounding box */
    @Json(name = "upperRightLatitude") public val upperRightLatitude: kotlin.Double? = null,
    @Json(name = "upperRightLongitude") public val upperRightLongitude: kotlin.Double? = null,
    @Json(name = "boundingPolyLine") public val boundingPolyLine: kotlin.String? = null,
    @Json(name = "alertIds") public val alertIds: kotlin.collections.List<kotlin.String>? = null,
    @Json(name = "feedIds") public val feedIds: kotlin.collections.List<kotlin.String>? = null,
    @Json(name = "dayTypes") public val dayTypes: kotlin.collections.Map<kotlin.String, kotlin.String>? = null
) : android.os.Parcelable {
    // Returns 0 because no field holds a file descriptor, which is the only content flag
    // Parcelable reports.
    override fun describeContents(): kotlin.Int = 0
    // Fields are written in declaration order. writeInt, writeLong and writeDouble cannot store
    // null, so each nullable primitive gets a presence int first: time = null writes just 0, while
    // time = 42 writes 1 and then the long 42.
    override fun writeToParcel(out: android.os.Parcel, flags: kotlin.Int): kotlin.Unit {
        if (time == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(time!!)
        }
        // writeString records null by itself, so string fields need no presence flag.
        out.writeString(timeZone)
        out.writeString(readableTime)
        out.writeString(validityStart)
        out.writeString(validityEnd)
        out.writeString(completeValidityStart)
        out.writeString(completeValidityEnd)
        if (internalRequest == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as an int after its presence flag, so internalRequest = false
            // writes 1 and then 0.
            out.writeInt(if (internalRequest!!) 1 else 0)
        }
        if (lowerLeftLatitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lowerLeftLatitude!!)
        }
        if (lowerLeftLongitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lowerLeftLongitude!!)
        }
        if (upperRightLatitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(upperRightLatitude!!)
        }
        if (upperRightLongitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(upperRightLongitude!!)
        }
        out.writeString(boundingPolyLine)
        // writeStringList encodes a null list on its own, and createStringArrayList turns that
        // back into null.
        out.writeStringList(alertIds)
        out.writeStringList(feedIds)
        // The map is written as a flag, then its size, then alternating key and value strings. For
        // example {"a":"b"} writes 1, 1, "a", "b". An empty map writes 1 and then 0, and it reads
        // back as an empty map, not null.
        if (dayTypes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(dayTypes!!.size)
            for ((k, v) in dayTypes!!) {
                out.writeString(k)
                out.writeString(v)
            }
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: android.os.Parcelable.Creator<TransitMetadata> = object :
                android.os.Parcelable.Creator<TransitMetadata> {
            // This must mirror writeToParcel step for step. Reading a flag where a value was
            // written, or the reverse, misaligns every later field.
            override fun createFromParcel(parcel: android.os.Parcel): TransitMetadata {
                val `time` : kotlin.Long? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                }
                val `timeZone` : kotlin.String? = parcel.readString()
                val `readableTime` : kotlin.String? = parcel.readString()
                val `validityStart` : kotlin.String? = parcel.readString()
                val `validityEnd` : kotlin.String? = parcel.readString()
                val `completeValidityStart` : kotlin.String? = parcel.readString()
                val `completeValidityEnd` : kotlin.String? = parcel.readString()
                val `internalRequest` : kotlin.Boolean? = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Any nonzero int after a set flag reads back as true.
                    parcel.readInt() != 0
                }
                val `lowerLeftLatitude` : kotlin.Double? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                }
                val `lowerLeftLongitude` : kotlin.Double? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                }
                val `upperRightLatitude` : kotlin.Double? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                }
                val `upperRightLongitude` : kotlin.Double? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                }
                val `boundingPolyLine` : kotlin.String? = parcel.readString()
                val `alertIds` : kotlin.collections.List<kotlin.String>? = parcel.createStringArrayList()
                val `feedIds` : kotlin.collections.List<kotlin.String>? = parcel.createStringArrayList()
                // Entries go into a map typed with nullable keys and values because readString can
                // return null. The unchecked cast depends on the writer having stored only the
                // non-null strings of a Map<String, String>. LinkedHashMap keeps the order in
                // which entries were written.
                @Suppress("UNCHECKED_CAST")
                val `dayTypes` : kotlin.collections.Map<kotlin.String, kotlin.String>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The size is used only as the initial capacity and as the loop count, so a
                    // size of 0 gives an empty map.
                    val size = parcel.readInt()
                    val map = LinkedHashMap<kotlin.String?, kotlin.String?>(size)
                    repeat(size) {
                        map.put(parcel.readString(), parcel.readString())
                    }
                    map as kotlin.collections.Map<kotlin.String, kotlin.String>
                }
                return TransitMetadata(
                    time = `time`,
                    timeZone = `timeZone`,
                    readableTime = `readableTime`,
                    validityStart = `validityStart`,
                    validityEnd = `validityEnd`,
                    completeValidityStart = `completeValidityStart`,
                    completeValidityEnd = `completeValidityEnd`,
                    internalRequest = `internalRequest`,
                    lowerLeftLatitude = `lowerLeftLatitude`,
                    lowerLeftLongitude = `lowerLeftLongitude`,
                    upperRightLatitude = `upperRightLatitude`,
                    upperRightLongitude = `upperRightLongitude`,
                    boundingPolyLine = `boundingPolyLine`,
                    alertIds = `alertIds`,
                    feedIds = `feedIds`,
                    dayTypes = `dayTypes`
                )
            }

            // Builds the typed array the Parcelable machinery uses when reading arrays of this
            // type, with every slot starting as null.
            override fun newArray(size: kotlin.Int): Array<TransitMetadata?> = kotlin.arrayOfNulls(size)
        }
    }
}
