/*
 * Holds one optional trip-details entry, its references, a limit flag and a class string, and lets
 * Android pass it between components as a Parcel. writeToParcel and CREATOR.createFromParcel must
 * walk the fields in the same order (limitExceeded, entry, references, propertyClass) because the
 * Parcel carries no field names. Each nullable field except the string is preceded by an int flag:
 * 1 for present, 0 for null.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitEntryWithReferencesTransitTripDetailsOTP(
  @Json(name = "limitExceeded")
  val limitExceeded: Boolean? = null,
  @Json(name = "entry")
  val entry: TransitTripDetailsOTP? = null,
  @Json(name = "references")
  val references: TransitReferences? = null,
  @Json(name = "class")
  val propertyClass: String? = null
) : Parcelable {
  override fun describeContents() : Int = 0

  override fun writeToParcel(dest: Parcel, flags : Int) = with(dest) {
    if (limitExceeded != null) {
      writeInt(1)
      writeInt(if (limitExceeded) 1 else 0)
    } else {
      writeInt(0)
    }
    if (entry != null) {
      writeInt(1)
      entry.writeToParcel(dest, flags)
    } else {
      writeInt(0)
    }
    if (references != null) {
      writeInt(1)
      references.writeToParcel(dest, flags)
    } else {
      writeInt(0)
    }
    writeString(propertyClass)
  }

  companion object {
    @JvmField
    val CREATOR : Parcelable.Creator<TransitEntryWithReferencesTransitTripDetailsOTP> = object : Parcelable.Creator<TransitEntryWithReferencesTransitTripDetailsOTP> {
      override fun createFromParcel(source : Parcel) : TransitEntryWithReferencesTransitTripDetailsOTP = with(source) {
      	// A null flag consumes one int and no value. Otherwise a second int follows, so the pair
      	// 1,0 reads back as false and 1,1 as true.
      	val limitExceeded = if (readInt() == 0) null else if (readInt() != 0) true else false
      	val entry = if (readInt() == 0) null else parcelableCreator<TransitTripDetailsOTP>().createFromParcel(source)
      	val references = if (readInt() == 0) null else TransitReferences.CREATOR.createFromParcel(source)
      	val propertyClass = readString()
        TransitEntryWithReferencesTransitTripDetailsOTP(
        	limitExceeded,
        	entry,
        	references,
        	propertyClass
        )
      }

      override fun newArray(size: Int) : Array<TransitEntryWithReferencesTransitTripDetailsOTP?> = arrayOfNulls(size)
    }
  }
}
