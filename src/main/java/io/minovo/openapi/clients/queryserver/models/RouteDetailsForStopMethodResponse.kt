/*
 * Holds a route-details response (a time, a version, a status, a numeric code, text and a route
 * entry with references) and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel and Creator.createFromParcel keep the same field order. Every field except text is
 * preceded by an int flag, 0 for null and 1 for present, and the reader branches on that flag
 * before reading the value.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteDetailsForStopMethodResponse(
		@Json(name = "currentTime")
		val currentTime: Long? = null,
		@Json(name = "version")
		val version: Int? = null,
		@Json(name = "status")
		val status: Status? = null,
		@Json(name = "code")
		val code: Int? = null,
		@Json(name = "text")
		val text: kotlin.String? = null,
		@Json(name = "data")
		val data: TransitListEntryWithReferencesTransitRoute? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if(currentTime == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeLong(currentTime)
		}
		if(version == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(version)
		}
		if(status == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The status travels as its enum constant name and is read back with valueOf, so
			// writer and reader must share the same set of Status constant names.
			parcel.writeString(status.name)
		}
		if(code == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(code)
		}
		// No flag here: Parcel.writeString accepts null and readString returns it, so text
		// round-trips with a single call on each side.
		parcel.writeString(text)
		if(data == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			data.writeToParcel(parcel, flags)
		}
	}

	class Creator : Parcelable.Creator<RouteDetailsForStopMethodResponse> {
		override fun createFromParcel(parcel: Parcel) : RouteDetailsForStopMethodResponse {
			val nullableCurrentTime = parcel.readInt()
			val currentTime : Long? = if(nullableCurrentTime != 0){
				parcel.readLong()
			} else {
				 null
			}
			val nullableVersion = parcel.readInt()
			val version : Int? = if(nullableVersion != 0){
				parcel.readInt()
			} else {
				 null
			}
			val nullableStatus = parcel.readInt()
			val status : Status? = if(nullableStatus != 0){
				// valueOf throws IllegalArgumentException for a name that Status does not declare,
				// so a mismatched status name aborts the whole read.
				Status.valueOf(parcel.readString()!!)
			} else {
				 null
			}
			val nullableCode = parcel.readInt()
			val code : Int? = if(nullableCode != 0){
				parcel.readInt()
			} else {
				 null
			}
			val text : kotlin.String? = parcel.readString()
			val nullableData = parcel.readInt()
			val data : TransitListEntryWithReferencesTransitRoute? = if(nullableData != 0){
				// Read with the nested type's own CREATOR, matching the bare writeToParcel call on
				// the writing side, which writes no class name.
				TransitListEntryWithReferencesTransitRoute.CREATOR.createFromParcel(parcel)
			} else {
				 null
			}
			return RouteDetailsForStopMethodResponse(currentTime, version, status, code, text, data)}

		override fun newArray(size: Int): Array<RouteDetailsForStopMethodResponse?> {
			return arrayOfNulls(size)
		}

	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<RouteDetailsForStopMethodResponse> = Creator()
	}
}
