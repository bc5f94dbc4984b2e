/*
 * Converts TransitRouteStyle to and from JSON with Moshi, for the keys color, stop, icon,
 * vehicleIcon and groupId. fromJson walks the object and matches each key by its position in
 * options. The nested style objects are handed to their own adapters, which Moshi supplies. Each
 * key read clears one of the five low mask bits, and unknown keys are skipped. When every key was
 * seen, the primary constructor is called. Otherwise the Kotlin default-arguments constructor is
 * found by reflection, cached, and passed the mask so that missing properties keep their defaults.
 * toJson writes all five keys every time, as null when unset.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitRouteStyleJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<TransitRouteStyle>() {
	/**
	 * The index order is what fromJson's branches expect: 0 is color, up to 4 for groupId.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"color",
		"stop",
		"icon",
		"vehicleIcon",
		"groupId",
	)

	private val colorAdapter: JsonAdapter<String?> = moshi.adapter(
		String::class.java,
		emptySet(),
		"color",
	)

	private val stopAdapter: JsonAdapter<TransitStopStyle?> = moshi.adapter(
		TransitStopStyle::class.java,
		emptySet(),
		"stop",
	)

	private val iconAdapter: JsonAdapter<TransitRouteStyleIcon?> = moshi.adapter(
		TransitRouteStyleIcon::class.java,
		emptySet(),
		"icon",
	)

	private val vehicleIconAdapter: JsonAdapter<TransitVehicleStyleIcon?> = moshi.adapter(
		TransitVehicleStyleIcon::class.java,
		emptySet(),
		"vehicleIcon",
	)

	/**
	 * javaObjectType asks for the boxed Integer adapter, which can carry JSON null into the
	 * nullable Int.
	 */
	private val groupIdAdapter: JsonAdapter<Int?> =
		moshi.adapter(
			Int::class.javaObjectType,
			emptySet(),
			"groupId",
		)

	@Volatile
	private var constructorRef: Constructor<TransitRouteStyle>? = null

	override fun fromJson(reader: JsonReader): TransitRouteStyle {
		// The bits run from 0x01 for color to 0x10 for groupId. For example, JSON with only color
		// and groupId gives -1 and ~0x01 and ~0x10, which is 0xFFFFFFEE, so stop, icon and
		// vehicleIcon default.
		var mask0 = -1
		var color: String? = null
		var stop: TransitStopStyle? = null
		var icon: TransitRouteStyleIcon? = null
		var vehicleIcon: TransitVehicleStyleIcon? = null
		var groupId: Int? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					color =
						colorAdapter.fromJson(reader)
					mask0 = mask0 and 0x0001.inv()
				}

				1 -> {
					stop =
						stopAdapter.fromJson(reader)
					mask0 = mask0 and 0x0002.inv()
				}

				2 -> {
					icon =
						iconAdapter.fromJson(reader)
					mask0 = mask0 and 0x0004.inv()
				}

				3 -> {
					vehicleIcon =
						vehicleIconAdapter.fromJson(reader)
					mask0 = mask0 and 0x0008.inv()
				}

				4 -> {
					groupId =
						groupIdAdapter.fromJson(reader)
					mask0 = mask0 and 0x0010.inv()
				}

				-1 -> {
					// An unknown key and its value are consumed and ignored.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xffffffe0 is -1 with the low five bits cleared, meaning all five keys were read,
		// including any that held explicit nulls.
		@Suppress("LocalVariableName")
		val _result = if (mask0 == 0xffffffe0.toInt()) {
			TransitRouteStyle(
				color = color,
				stop = stop,
				icon = icon,
				vehicleIcon = vehicleIcon,
				groupId = groupId,
			)
		} else {
			// groupId's parameter uses the boxed Integer class, and the mask uses primitive int.
			// The marker comes last and is passed as null.
			val localConstructor = this.constructorRef
				?: TransitRouteStyle::class.java.getDeclaredConstructor(
					String::class.java,
					TransitStopStyle::class.java,
					TransitRouteStyleIcon::class.java,
					TransitVehicleStyleIcon::class.java,
					Int::class.javaObjectType,
					Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER,
				).also { this.constructorRef = it }
			localConstructor.newInstance(
				color,
				stop,
				icon,
				vehicleIcon,
				groupId,
				mask0,
				null,
			)
		}
		return _result
	}

	override fun toJson(writer: JsonWriter, delegate: TransitRouteStyle?) {
		// This adapter rejects null. Writing a null style needs the wrapper named in the message.
		if (delegate == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

		writer.beginObject()
		writer.name("color")
		colorAdapter.toJson(writer, delegate.color)
		writer.name("stop")
		stopAdapter.toJson(writer, delegate.stop)
		writer.name("icon")
		iconAdapter.toJson(writer, delegate.icon)
		writer.name("vehicleIcon")
		vehicleIconAdapter.toJson(writer, delegate.vehicleIcon)
		writer.name("groupId")
		groupIdAdapter.toJson(writer, delegate.groupId)
		writer.endObject()
	}

	/**
	 * The capacity 39 is the exact length of "GeneratedJsonAdapter(TransitRouteStyle)": 21 plus 17
	 * plus 1.
	 */
	override fun toString(): String = buildString(39) {
		append("GeneratedJsonAdapter(").append("TransitRouteStyle").append(')')
	}
}
