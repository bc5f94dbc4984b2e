/*
 * Converts TrackingResponseError to and from a JSON object with one known key, "message". fromJson
 * notes in a bit mask whether the key appeared. If it did, it builds the object with the plain
 * constructor; if not, it uses a defaults constructor found by reflection and cached in
 * constructorRef.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingResponseErrorJsonAdapter(moshi: Moshi) :
    JsonAdapter<TrackingResponseError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<TrackingResponseError>? = null

  override fun fromJson(reader: JsonReader): TrackingResponseError {
    var message: String? = null
    // Bits start set. Reading "message" clears bit 0 even when the value is JSON null, so an
    // explicit null wins over the default.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = messageAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 is -1 with bit 0 cleared: the key was present, so no default is needed.
    if (mask == -2) {
      return TrackingResponseError(
          message = message
      )
    } else {
      @Suppress("UNCHECKED_CAST") 
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // Kotlin's synthetic constructor reads the mask passed after the arguments and uses the
        // default for each parameter whose bit is still set. Storing it lets later calls skip the
        // lookup.
        localConstructor = TrackingResponseError::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(
          message,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TrackingResponseError?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("TrackingResponseError").append(')')
  }
}
