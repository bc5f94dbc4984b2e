/*
 * Describes a route icon: a shape of BOX or CIRCLE, plus text and its color. It is read from JSON
 * and can be written to a Parcel. The Parcel layout is an int flag followed by the enum name when
 * type is set, then text, then textColor. Creator reads them back in that same order.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TransitRouteStyleIcon(
	@Json(name = "type")
	public val type: Type? = null,

	@Json(name = "text")
	public val text: String? = null,

	@Json(name = "textColor")
	public val textColor: String? = null,

) : Parcelable {
	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		if (type == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// The enum is written by its constant name, and the Creator's valueOf throws if that
			// name no longer matches a constant.
			dest.writeString(type.name)
		}
		dest.writeString(text)
		dest.writeString(textColor)
	}

	@Suppress("EnumEntryName")
	public enum class Type(
		public val `value`: String,
	) {
		@Json(name = "BOX")
		BOX("BOX"),
		@Json(name = "CIRCLE")
		CIRCLE("CIRCLE"),
	}

	public class Creator : Parcelable.Creator<TransitRouteStyleIcon> {
		override fun createFromParcel(source: Parcel): TransitRouteStyleIcon = TransitRouteStyleIcon(
			type = if (source.readInt() == 0) null else Type.valueOf(source.readString()),
			text = source.readString(),
			textColor = source.readString(),
		)

		override fun newArray(size: Int): Array<TransitRouteStyleIcon?> = arrayOfNulls(size)
	}

	public companion object {
		@JvmField
		public val CREATOR: Parcelable.Creator<TransitRouteStyleIcon> = Creator()
	}
}
