/*
 * Reads and writes ApiTripSearchMetadata as JSON for Moshi. fromJson maps each known key to an
 * index through the options list and clears one mask bit per key seen. It builds the object
 * directly when all three keys were present, and otherwise through a cached reflective constructor
 * that fills defaults. toJson always emits the three keys in declaration order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiTripSearchMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTripSearchMetadata>() {

  private val options: JsonReader.Options = JsonReader.Options.of("searchWindowUsed",
      "nextDateTime",
      "prevDateTime")

  private val searchWindowUsedAdapter: JsonAdapter<kotlin.Int?> = moshi.adapter<kotlin.Int?>(
      kotlin.Int::class.javaObjectType, emptySet(), "searchWindowUsed")

  /**
   * One Long? adapter serves both date-time keys, for reading and for writing.
   */
  private val dateTimeAdapter: JsonAdapter<kotlin.Long?> = moshi.adapter<kotlin.Long?>(kotlin.Long::class.javaObjectType, emptySet(), "nextDateTime")

  @Volatile
  private var constructorRef: Constructor<ApiTripSearchMetadata>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "ApiTripSearchMetadata" + ")"


  override fun fromJson(reader: JsonReader): ApiTripSearchMetadata {
    var searchWindowUsed: kotlin.Int? = null
    var nextDateTime: kotlin.Long? = null
    var prevDateTime: kotlin.Long? = null
    // Bits 1, 2 and 4 track searchWindowUsed, nextDateTime and prevDateTime, and each bit is
    // cleared once its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          searchWindowUsed = searchWindowUsedAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          nextDateTime = dateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          prevDateTime = dateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown keys are skipped by name and by value so the next hasNext and selectName start
          // at the following key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with the low three bits cleared. If the JSON holds only nextDateTime, the mask ends
    // as -1 and not 2 = -3. The reflective path then runs, and the two fields whose bits are still
    // set get their default of null.
    return if (mask0 == -8) {
      ApiTripSearchMetadata(
          searchWindowUsed = searchWindowUsed,
          nextDateTime = nextDateTime,
          prevDateTime = prevDateTime
      )
    } else {
      // Defaults-filling constructor: the declared parameters, then the presence mask and the marker
      val localConstructor: Constructor<ApiTripSearchMetadata> = this.constructorRef ?:
          ApiTripSearchMetadata::class.java.getDeclaredConstructor(kotlin.Int::class.javaObjectType,
              kotlin.Long::class.javaObjectType,
              kotlin.Long::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          searchWindowUsed,
          nextDateTime,
          prevDateTime,
          mask0,
          null
      )
    }
  }


  override fun toJson(writer: JsonWriter, value: ApiTripSearchMetadata?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("searchWindowUsed")
    searchWindowUsedAdapter.toJson(writer, value.searchWindowUsed)
    writer.name("nextDateTime")
    dateTimeAdapter.toJson(writer, value.nextDateTime)
    writer.name("prevDateTime")
    dateTimeAdapter.toJson(writer, value.prevDateTime)
    writer.endObject()
  }
}
