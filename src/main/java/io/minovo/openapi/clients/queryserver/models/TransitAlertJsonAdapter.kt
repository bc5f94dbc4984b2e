/*
 * Converts TransitAlert values to and from JSON objects with Moshi, handing each property's value
 * to a nested adapter that is fetched from the given Moshi instance when the adapter is built.
 * fromJson accepts names in any order and records in a bitmask which properties appeared. When all
 * fourteen appeared it calls the data class constructor directly; otherwise it calls a cached
 * reflective constructor so that absent properties take their declared defaults. toJson writes all
 * fourteen names in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitAlertJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlert>() {
  /**
   * Positions in this list must match the branches in fromJson, because selectName returns the
   * index of the matched name; for example "url" gives 7 and "routes" gives 13.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "start", "end",
      "timestamp", "modifiedTime", "stopIds", "routeIds", "url", "header", "description",
      "disableApp", "startText", "endText", "routes")

  /**
   * The last argument is a property name passed to Moshi for lookup; in the code shown, this
   * adapter is used only for id.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The boxed Long type lets the adapter return null, and start, end, timestamp and modifiedTime
   * all share this one instance.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "start")

  /**
   * Used by both stopIds and routeIds.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "stopIds")

  /**
   * Used by url, header, description, startText and endText.
   */
  private val translatedStringAdapter: JsonAdapter<TranslatedString?> =
      moshi.adapter(TranslatedString::class.java, emptySet(), "url")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "disableApp")

  private val routeListAdapter: JsonAdapter<List<TransitAlertRoute>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitAlertRoute::class.java),
      emptySet(), "routes")

  /**
   * Filled on the first fallback call and reused afterwards; being volatile, a reference written
   * by one thread is seen by other threads.
   */
  @Volatile
  private var constructorRef: Constructor<TransitAlert>? = null

  override fun fromJson(reader: JsonReader): TransitAlert {
    var id: String? = null
    var start: Long? = null
    var end: Long? = null
    var timestamp: Long? = null
    var modifiedTime: Long? = null
    var stopIds: List<String>? = null
    var routeIds: List<String>? = null
    var url: TranslatedString? = null
    var header: TranslatedString? = null
    var description: TranslatedString? = null
    var disableApp: Boolean? = null
    var startText: TranslatedString? = null
    var endText: TranslatedString? = null
    var routes: List<TransitAlertRoute>? = null
    // All bits start set, meaning "use the default". Reading a property clears its bit, even when
    // the JSON value is null, so after all fourteen have been read bits 0 to 13 are clear.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name so that the reader is positioned on the
          // next name.
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          // For example, reading "id" changes mask0 from -1 to 0xFFFFFFFE, which clears bit 0
          // only.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          start = longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          end = longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          timestamp = longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          modifiedTime = longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          stopIds = stringListAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          routeIds = stringListAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          url = translatedStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          header = translatedStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          description = translatedStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          disableApp = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          startText = translatedStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          endText = translatedStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          routes = routeListAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 is -1 with bits 0 to 13 cleared, so equality means every property was present. If
    // only "id" and "routes" appear, bits 1 to 12 stay set and the else branch runs.
    return if (mask0 == 0xffffc000.toInt()) {
      TransitAlert(
        id = id,
        start = start,
        end = end,
        timestamp = timestamp,
        modifiedTime = modifiedTime,
        stopIds = stopIds,
        routeIds = routeIds,
        url = url,
        header = header,
        description = description,
        disableApp = disableApp,
        startText = startText,
        endText = endText,
        routes = routes
      )
    } else {
      // This looks up the data class constructor that takes the fourteen values, then the int
      // mask, then the marker type; for each set mask bit, Kotlin uses that parameter's default
      // instead of the passed value.
      val localConstructor: Constructor<TransitAlert> = this.constructorRef ?:
          TransitAlert::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
          Long::class.javaObjectType, List::class.java, List::class.java, TranslatedString::class.java,
          TranslatedString::class.java, TranslatedString::class.java, Boolean::class.javaObjectType,
          TranslatedString::class.java, TranslatedString::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // The trailing null fills the marker parameter, and mask0 tells the constructor which of the
      // passed values to replace with defaults.
      localConstructor.newInstance(
          id,
          start,
          end,
          timestamp,
          modifiedTime,
          stopIds,
          routeIds,
          url,
          header,
          description,
          disableApp,
          startText,
          endText,
          routes,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitAlert?) {
    // A null top-level value is rejected here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property name is written even when its value is null; the nested adapters and the
    // writer decide how each null is emitted.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("end")
    longAdapter.toJson(writer, value_.end)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("modifiedTime")
    longAdapter.toJson(writer, value_.modifiedTime)
    writer.name("stopIds")
    stringListAdapter.toJson(writer, value_.stopIds)
    writer.name("routeIds")
    stringListAdapter.toJson(writer, value_.routeIds)
    writer.name("url")
    translatedStringAdapter.toJson(writer, value_.url)
    writer.name("header")
    translatedStringAdapter.toJson(writer, value_.header)
    writer.name("description")
    translatedStringAdapter.toJson(writer, value_.description)
    writer.name("disableApp")
    booleanAdapter.toJson(writer, value_.disableApp)
    writer.name("startText")
    translatedStringAdapter.toJson(writer, value_.startText)
    writer.name("endText")
    translatedStringAdapter.toJson(writer, value_.endText)
    writer.name("routes")
    routeListAdapter.toJson(writer, value_.routes)
    writer.endObject()
  }

  /**
   * The capacity of 34 equals the result's length: 21 characters for "GeneratedJsonAdapter(", 12
   * for "TransitAlert" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TransitAlert").append(')')
  }
}
