/*
 * Converts TransitRouteSchedule to and from a JSON object with the keys routeId, alertIds and
 * directions, using Moshi. fromJson reads keys in any order, matches each against options by index
 * and hands its value to that field's adapter. It also clears one bit in a mask for each key it
 * sees, and skips unknown keys. If all three keys appeared, it calls the primary constructor
 * directly. Otherwise it looks up the Kotlin default-arguments constructor by reflection once,
 * caches it, and passes it the mask so that missing properties take their declared defaults.
 * toJson always writes all three keys.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitRouteScheduleJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<TransitRouteSchedule>() {
	/**
	 * Positions here must match the branches in fromJson: 0 is routeId, 1 is alertIds, 2 is
	 * directions.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"routeId",
		"alertIds",
		"directions",
	)

	private val routeIdAdapter: JsonAdapter<String?> = moshi.adapter(
		String::class.java,
		emptySet(),
		"routeId",
	)

	/**
	 * The List<String> type is built with Types so that Moshi can find the element adapter.
	 */
	private val alertIdsAdapter: JsonAdapter<List<String?>?> =
		moshi.adapter(
			Types.newParameterizedType(List::class.java, String::class.java),
			emptySet(),
			"alertIds",
		)

	private val directionsAdapter: JsonAdapter<List<TransitRouteScheduleForDirection?>?> =
		moshi.adapter(
			Types.newParameterizedType(List::class.java, TransitRouteScheduleForDirection::class.java),
			emptySet(),
			"directions",
		)

	@Volatile
	private var constructorRef: Constructor<TransitRouteSchedule>? = null

	override fun fromJson(reader: JsonReader): TransitRouteSchedule {
		var routeId: String? = null
		var alertIds: List<String?>? = null
		var directions: List<TransitRouteScheduleForDirection?>? = null
		// All bits start set, and bit i is cleared when key i is read. For example, reading
		// routeId and directions gives -1 and ~1 and ~4, which is 0xFFFFFFFA, so bit 1 stays set
		// and alertIds takes its default.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					routeId =
						routeIdAdapter.fromJson(reader)
					mask0 = mask0 and 0x0001.inv()
				}

				1 -> {
					alertIds =
						alertIdsAdapter.fromJson(reader)
					mask0 = mask0 and 0x0002.inv()
				}

				2 -> {
					directions =
						directionsAdapter.fromJson(reader)
					mask0 = mask0 and 0x0004.inv()
				}

				-1 -> {
					// selectName returned -1 for an unknown key, so both its name and value are
					// skipped and extra keys are ignored.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xfffffff8 is -1 with the low three bits cleared, which means every key was present. A
		// key with an explicit JSON null still counts as present.
		@Suppress("LocalVariableName")
		val _result = if (mask0 == 0xfffffff8.toInt()) {
			TransitRouteSchedule(
				routeId = routeId,
				alertIds = alertIds,
				directions = directions,
			)
		} else {
			// The parameters are the three properties, then the int mask, then the marker type,
			// which is passed as null.
			val localConstructor = this.constructorRef
				?: TransitRouteSchedule::class.java.getDeclaredConstructor(
					String::class.java,
					List::class.java,
					List::class.java,
					Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER,
				).also { this.constructorRef = it }
			localConstructor.newInstance(
				routeId,
				alertIds,
				directions,
				mask0,
				null,
			)
		}
		return _result
	}

	override fun toJson(writer: JsonWriter, delegate: TransitRouteSchedule?) {
		if (delegate == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

		writer.beginObject()
		writer.name("routeId")
		routeIdAdapter.toJson(writer, delegate.routeId)
		writer.name("alertIds")
		alertIdsAdapter.toJson(writer, delegate.alertIds)
		writer.name("directions")
		directionsAdapter.toJson(writer, delegate.directions)
		writer.endObject()
	}

	/**
	 * The capacity 42 is the exact length of "GeneratedJsonAdapter(TransitRouteSchedule)": 21 plus
	 * 20 plus 1.
	 */
	override fun toString(): String = buildString(42) {
		append("GeneratedJsonAdapter(").append("TransitRouteSchedule").append(')')
	}
}
