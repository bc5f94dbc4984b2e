/*
 * Holds a route's style values, which are read from JSON through a generated Moshi adapter and
 * passed between Android components as a Parcelable. writeToParcel and Creator.createFromParcel
 * share one layout. First comes color as a string. Then, for stop, icon, vehicleIcon and groupId,
 * comes an int flag: 0 for null, or 1 followed by the value.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TransitRouteStyle(
	@Json(name = "color")
	public val color: String? = null,

	@Json(name = "stop")
	public val stop: TransitStopStyle? = null,

	@Json(name = "icon")
	public val icon: TransitRouteStyleIcon? = null,

	@Json(name = "vehicleIcon")
	public val vehicleIcon: TransitVehicleStyleIcon? = null,

	@Json(name = "groupId")
	public val groupId: Int? = null,

) : Parcelable {
	override fun describeContents(): Int = 0

	/**
	 * The write order must match createFromParcel exactly, because a read out of step misaligns
	 * every field after it.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(color)
		if (stop == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			stop.writeToParcel(dest, flags)
		}
		if (icon == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			icon.writeToParcel(dest, flags)
		}
		if (vehicleIcon == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			vehicleIcon.writeToParcel(dest, flags)
		}
		if (groupId == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// groupId follows its flag as a plain int, so a value of 0 stays distinct from null.
			dest.writeInt(groupId)
		}
	}

	public class Creator : Parcelable.Creator<TransitRouteStyle> {
		/**
		 * Each read of an int flag decides whether the next bytes belong to the nested object. The
		 * nested objects are rebuilt through parcelableCreator or through the class's CREATOR.
		 */
		override fun createFromParcel(source: Parcel): TransitRouteStyle = TransitRouteStyle(
			color = source.readString(),
			stop = if (source.readInt() == 0) null else parcelableCreator<TransitStopStyle>().createFromParcel(source),
			icon = if (source.readInt() == 0) null else TransitRouteStyleIcon.CREATOR.createFromParcel(source),
			vehicleIcon = if (source.readInt() == 0) null else parcelableCreator<TransitVehicleStyleIcon>().createFromParcel(source),
			groupId = if (source.readInt() == 0) null else source.readInt(),
		)

		override fun newArray(size: Int): Array<TransitRouteStyle?> = arrayOfNulls(size)
	}

	public companion object {
		@JvmField
		public val CREATOR: Parcelable.Creator<TransitRouteStyle> = Creator()
	}
}
