/*
 * Converts TransitSearch to and from a JSON object with the keys query, stopIds, routeIds and
 * alertIds, using Moshi string and string-list adapters for the values. While reading, it records
 * in a bit mask which keys appeared. It then builds the result through the plain constructor, or
 * through a reflectively found constructor that also takes the mask when any key was absent.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TransitSearchJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitSearch>() {
  /**
   * The position of each key here is the index selectName returns, so the order must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("query",
      "stopIds",
      "routeIds",
      "alertIds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "query")

  /**
   * One adapter serves stopIds, routeIds and alertIds alike.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "stopIds")

  /**
   * Looked up on first need and then cached; volatile so other threads see the cached value, and a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<TransitSearch>? = null

  /**
   * 35 is the exact length of the result, "GeneratedJsonAdapter(TransitSearch)".
   */
  override fun toString(): kotlin.String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TransitSearch").append(')')
  }

  override fun fromJson(reader: JsonReader): TransitSearch {
    var query: String? = null
    var stopIds: List<String>? = null
    var routeIds: List<String>? = null
    var alertIds: List<String>? = null
    // Starts with every bit set, and reading a key clears its bit: bit 0 query, bit 1 stopIds, bit
    // 2 routeIds, bit 3 alertIds. A key sent with a JSON null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          query = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          stopIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          routeIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          alertIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when all four low bits are cleared, so every key was present. For example, with
    // only query and stopIds read, mask0 is 0xFFFFFFFC and the reflective branch runs.
    return if (mask0 == 0xFFFFFFF0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TransitSearch(
        query = query,
        stopIds = stopIds,
        routeIds = routeIds,
        alertIds = alertIds
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TransitSearch::class.java.getDeclaredConstructor(
          kotlin.String::class.java,
          List::class.java,
          List::class.java,
          List::class.java,
          kotlin.Int::class.javaPrimitiveType,
          kotlin.jvm.internal.DefaultConstructorMarker::class.java
        ).also { this.constructorRef = it }
      // The mask tells the constructor which parameters are still missing, so it can use their
      // defaults; the trailing null fills the marker parameter.
      localConstructor.newInstance(
        query,
        stopIds,
        routeIds,
        alertIds,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitSearch?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("query")
    nullableStringAdapter.toJson(writer, value_.`query`)
    writer.name("stopIds")
    nullableListOfStringAdapter.toJson(writer, value_.`stopIds`)
    writer.name("routeIds")
    nullableListOfStringAdapter.toJson(writer, value_.`routeIds`)
    writer.name("alertIds")
    nullableListOfStringAdapter.toJson(writer, value_.`alertIds`)
    writer.endObject()
  }
}
