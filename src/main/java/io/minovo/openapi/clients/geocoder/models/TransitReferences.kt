/*
 * Holds the optional agency, route, stop, trip and alert lists of a geocoder response, read from
 * JSON through Moshi and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must walk the five lists in the same fixed order with the same layout
 * per list, because a Parcel carries no field names. Reordering either side alone shifts every
 * later read.
 */
package io.minovo.openapi.clients.geocoder.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so JSON that lacks a key still yields an instance; the JSON
 * adapter falls back on these defaults for absent keys.
 */
@JsonClass(generateAdapter = true)
data class TransitReferences(

	@Json(name = "agencies")
	val agencies: List<TransitAgency>? = null,

	@Json(name = "routes")
	val routes: List<TransitRoute>? = null,

	@Json(name = "stops")
	val stops: List<TransitStop>? = null,

	@Json(name = "trips")
	val trips: List<TransitTrip>? = null,

	@Json(name = "alerts")
	val alerts: List<TransitAlert>? = null
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<TransitReferences> {
			override fun createFromParcel(parcel: Parcel): TransitReferences {
				// Each list is preceded by a marker: 0 means null, otherwise the size and items follow
				val nullMarker1 = parcel.readInt()
				val agencies = if (nullMarker1 == 0) {
					null
				} else {
					// An empty list is written as marker 1 and size 0, so it comes back as an
					// empty list, not as null.
					val size1 = parcel.readInt()
					ArrayList<TransitAgency>(size1).apply {
						// Items are read with no per-item header because writeToParcel writes each
						// one inline through its own writeToParcel; the count alone drives the
						// loop.
						repeat(size1) { add(parcelableCreator<TransitAgency>().createFromParcel(parcel)) }
					}
				}
				val nullMarker2 = parcel.readInt()
				val routes = if (nullMarker2 == 0) {
					null
				} else {
					val size2 = parcel.readInt()
					ArrayList<TransitRoute>(size2).apply {
						repeat(size2) { add(TransitRoute.CREATOR.createFromParcel(parcel)) }
					}
				}
				val nullMarker3 = parcel.readInt()
				val stops = if (nullMarker3 == 0) {
					null
				} else {
					val size3 = parcel.readInt()
					ArrayList<TransitStop>(size3).apply {
						repeat(size3) { add(parcelableCreator<TransitStop>().createFromParcel(parcel)) }
					}
				}
				val nullMarker4 = parcel.readInt()
				val trips = if (nullMarker4 == 0) {
					null
				} else {
					val size4 = parcel.readInt()
					ArrayList<TransitTrip>(size4).apply {
						repeat(size4) { add(TransitTrip.CREATOR.createFromParcel(parcel)) }
					}
				}
				val nullMarker5 = parcel.readInt()
				val alerts = if (nullMarker5 == 0) {
					null
				} else {
					val size5 = parcel.readInt()
					ArrayList<TransitAlert>(size5).apply {
						repeat(size5) { add(TransitAlert.CREATOR.createFromParcel(parcel)) }
					}
				}

				return TransitReferences(
						agencies = agencies,
						routes = routes,
						stops = stops,
						trips = trips,
						alerts = alerts)
			}
			// The platform calls this to build typed arrays of this class; the slots start null.
			override fun newArray(size: Int): Array<TransitReferences?> {
				return arrayOfNulls(size)
			}
		}
	}

	/**
	 * Zero means no item carries file descriptors.
	 */
	override fun describeContents() = 0

	/**
	 * Example: agencies = null and routes = [r1, r2] writes 0, then 1, 2, r1's fields and r2's
	 * fields, then the stops, trips and alerts sections; flags pass unchanged to each item.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (agencies == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(agencies.size)
			for (agency in agencies) {
				agency.writeToParcel(parcel, flags)
			}
		}
		if (routes == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(routes.size)
			for (route in routes) {
				route.writeToParcel(parcel, flags)
			}
		}
		if (stops == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(stops.size)
			for (stop in stops) {
				stop.writeToParcel(parcel, flags)
			}
		}
		if (trips == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(trips.size)
			for (trip in trips) {
				trip.writeToParcel(parcel, flags)
			}
		}
		if (alerts == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(alerts.size)
			for (alert in alerts) {
				alert.writeToParcel(parcel, flags)
			}
		}
	}
}
