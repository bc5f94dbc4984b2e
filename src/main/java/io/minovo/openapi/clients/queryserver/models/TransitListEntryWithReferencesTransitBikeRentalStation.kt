/*
 * Holds a list of bike rental stations together with range and limit flags, shared references and
 * a class string, and flattens it into an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, since the Parcel has no field
 * names. Every nullable field except the string gets a leading int flag of 1 or 0.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitListEntryWithReferencesTransitBikeRentalStation(
  @Json(name = "list")
  val list: List<TransitBikeRentalStation>? = null,
  @Json(name = "outOfRange")
  val outOfRange: Boolean? = null,
  @Json(name = "limitExceeded")
  val limitExceeded: Boolean? = null,
  @Json(name = "references")
  val references: TransitReferences? = null,
  @Json(name = "class")
  val propertyClass: String? = null
) : Parcelable {
  override fun describeContents() : Int = 0

  override fun writeToParcel(dest: Parcel, flags : Int) = with(dest) {
    if (list != null) {
      writeInt(1)
      // The element count is written before the elements so the reader knows how many to decode.
      // An empty list writes flag 1 and count 0 and reads back as an empty list, not null.
      writeInt(list.size)
      list.forEach{
      	it.writeToParcel(dest, flags)
      }
    } else {
      writeInt(0)
    }
    if (outOfRange != null) {
      writeInt(1)
      writeInt(if (outOfRange) 1 else 0)
    } else {
      writeInt(0)
    }
    if (limitExceeded != null) {
      writeInt(1)
      writeInt(if (limitExceeded) 1 else 0)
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
    val CREATOR : Parcelable.Creator<TransitListEntryWithReferencesTransitBikeRentalStation> = object : Parcelable.Creator<TransitListEntryWithReferencesTransitBikeRentalStation> {
      override fun createFromParcel(source : Parcel) : TransitListEntryWithReferencesTransitBikeRentalStation = with(source) {
      	val list = when (readInt()) {
      	  0 -> null
      	  else -> {
      	    val listCount = readInt()
      	    val listTmp = mutableListOf<TransitBikeRentalStation>()
      	    // Each element is read with TransitBikeRentalStation.CREATOR, which must consume
      	    // exactly what that class's writeToParcel wrote. Otherwise outOfRange and the fields
      	    // after it are read from the wrong position.
      	    for (listIndex in 0 until listCount) {
      	      listTmp.add(TransitBikeRentalStation.CREATOR.createFromParcel(source))
      	    }
      	    listTmp
      	  }
      	}
      	val outOfRange = if (readInt() == 0) null else if (readInt() != 0) true else false
      	val limitExceeded = if (readInt() == 0) null else if (readInt() != 0) true else false
      	val references = if (readInt() == 0) null else TransitReferences.CREATOR.createFromParcel(source)
      	val propertyClass = readString()
        TransitListEntryWithReferencesTransitBikeRentalStation(
        	list,
        	outOfRange,
        	limitExceeded,
        	references,
        	propertyClass
        )
      }

      override fun newArray(size: Int) : Array<TransitListEntryWithReferencesTransitBikeRentalStation?> = arrayOfNulls(size)
    }
  }
}
