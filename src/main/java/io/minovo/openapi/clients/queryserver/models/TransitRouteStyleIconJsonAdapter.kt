/*
 * Converts TransitRouteStyleIcon to and from a JSON object with the keys type, text and textColor,
 * using Moshi. fromJson matches each key against options and reads its value with the matching
 * adapter. It clears one mask bit for each key seen and skips unknown keys. If all three keys were
 * present, it calls the plain constructor. Otherwise it caches the default-arguments constructor,
 * found by reflection, and passes it the mask so that absent fields take their defaults. toJson
 * always writes all three keys.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitRouteStyleIconJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<TransitRouteStyleIcon>() {
	/**
	 * Positions here must match the branches in fromJson: 0 is type, 1 is text, 2 is textColor.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"type",
		"text",
		"textColor",
	)

	private val typeAdapter: JsonAdapter<TransitRouteStyleIcon.Type?> = moshi.adapter(
		TransitRouteStyleIcon.Type::class.java,
		emptySet(),
		"type",
	)

	/**
	 * Both text and textColor use this one String adapter, since they share a type.
	 */
	private val textAdapter: JsonAdapter<String?> = moshi.adapter(
		String::class.java,
		emptySet(),
		"text",
	)

	@Volatile
	private var constructorRef: Constructor<TransitRouteStyleIcon>? = null

	override fun fromJson(reader: JsonReader): TransitRouteStyleIcon {
		var type: TransitRouteStyleIcon.Type? = null
		var text: String? = null
		var textColor: String? = null
		// Bit i is cleared when key i is read. For example, JSON holding only type gives -1 and
		// ~1, which is 0xFFFFFFFE, so text and textColor take their defaults.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					type =
						typeAdapter.fromJson(reader)
					mask0 = mask0 and 0x0001.inv()
				}

				1 -> {
					text =
						textAdapter.fromJson(reader)
					mask0 = mask0 and 0x0002.inv()
				}

				2 -> {
					textColor =
						textAdapter.fromJson(reader)
					mask0 = mask0 and 0x0004.inv()
				}

				-1 -> {
					// An unknown key and its value are skipped rather than rejected.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// This value equals -1 with the low three bits cleared, so it is reached only when all
		// three keys appeared.
		@Suppress("LocalVariableName")
		val _result = if (mask0 == 0xfffffff8.toInt()) {
			TransitRouteStyleIcon(
				type = type,
				text = text,
				textColor = textColor,
			)
		} else {
			// The parameter list is Type, String, String, then the int mask, then the marker,
			// which is passed as null.
			val localConstructor = this.constructorRef
				?: TransitRouteStyleIcon::class.java.getDeclaredConstructor(
					TransitRouteStyleIcon.Type::class.java,
					String::class.java,
					String::class.java,
					Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER,
				).also { this.constructorRef = it }
			localConstructor.newInstance(
				type,
				text,
				textColor,
				mask0,
				null,
			)
		}
		return _result
	}

	override fun toJson(writer: JsonWriter, delegate: TransitRouteStyleIcon?) {
		// This adapter rejects null. Writing a null icon needs the wrapper named in the message.
		if (delegate == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

		writer.beginObject()
		writer.name("type")
		typeAdapter.toJson(writer, delegate.type)
		writer.name("text")
		textAdapter.toJson(writer, delegate.text)
		writer.name("textColor")
		textAdapter.toJson(writer, delegate.textColor)
		writer.endObject()
	}

	/**
	 * The capacity 43 is the exact length of "GeneratedJsonAdapter(TransitRouteStyleIcon)": 21
	 * plus 21 plus 1.
	 */
	override fun toString(): String = buildString(43) {
		append("GeneratedJsonAdapter(").append("TransitRouteStyleIcon").append(')')
	}
}
