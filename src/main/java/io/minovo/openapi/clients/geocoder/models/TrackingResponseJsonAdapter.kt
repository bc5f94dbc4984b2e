/*
 * Maps TrackingResponse to and from a JSON object with a single known key, "message". A present
 * key clears bit 0 of a mask. A full mask picks the plain constructor, and a partial one goes
 * through a cached reflective defaults constructor.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<TrackingResponse>? = null

  override fun fromJson(reader: JsonReader): TrackingResponse {
    var message: String? = null
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name, whose name and
      // value are then both skipped.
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
    if (mask == -2) {
      return TrackingResponse(
          message = message
      )
    } else {
      @Suppress("UNCHECKED_CAST") 
      var localConstructor = constructorRef
      // constructorRef is volatile, so a constructor cached by one thread is seen by others. If
      // two threads race, each does the lookup and the last write is kept.
      if (localConstructor == null) {
        localConstructor = TrackingResponse::class.java.getDeclaredConstructor(String::class.java,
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

  override fun toJson(writer: JsonWriter, value: TrackingResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  /**
   * Capacity 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TrackingResponse").append(')')
  }
}
