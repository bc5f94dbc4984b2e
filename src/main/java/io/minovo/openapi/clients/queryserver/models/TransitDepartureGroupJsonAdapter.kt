/*
 * Converts TransitDepartureGroup to and from a JSON object with routeId, headsign and stopTimes.
 * fromJson reads each known key with the string or list adapter and clears that key's mask bit. If
 * all three keys appeared, it calls the primary constructor; otherwise it calls the Kotlin
 * defaults constructor, found once by reflection and kept in constructorRef. toJson writes the
 * three keys in the same order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransitDepartureGroupJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitDepartureGroup>() {
  private val options: JsonReader.Options = JsonReader.Options.of("routeId", "headsign",
      "stopTimes")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "routeId")

  /**
   * The type is parameterized as a List of TransitScheduleStopTime, so Moshi supplies a list
   * adapter that reads each element with that type's adapter.
   */
  private val stopTimesAdapter: JsonAdapter<List<TransitScheduleStopTime>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TransitScheduleStopTime::class.java), emptySet(), "stopTimes")

  @Volatile
  private var constructorRef: Constructor<TransitDepartureGroup>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("TransitDepartureGroup").append(')')
  }

  override fun fromJson(reader: JsonReader): TransitDepartureGroup {
    var routeId: String? = null
    var headsign: String? = null
    var stopTimes: List<TransitScheduleStopTime>? = null
    // Bits 0x01, 0x02 and 0x04 follow the option indices of routeId, headsign and stopTimes.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          routeId = stringAdapter.fromJson(reader)
          mask = mask and (0x01.inv())
        }
        1 -> {
          headsign = stringAdapter.fromJson(reader)
          mask = mask and (0x02.inv())
        }
        2 -> {
          stopTimes = stopTimesAdapter.fromJson(reader)
          mask = mask and (0x04.inv())
        }
        -1 -> {
          // Unknown keys, for which selectName gives -1, are skipped along with their whole value,
          // including nested objects.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals -0x08 only when all three keys appeared. If stopTimes is missing, the mask
    // is -4, and bit 0x04 makes stopTimes default to null.
    if (mask == -0x08) {
      return TransitDepartureGroup(
        routeId = routeId,
        headsign = headsign,
        stopTimes = stopTimes
      )
    }
    // Some properties were absent: the synthetic defaults constructor fills them in by mask
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // This constructor takes the three properties, an int mask and a marker; a set bit in the
      // mask means that property uses its default.
      localConstructor = TransitDepartureGroup::class.java.getDeclaredConstructor(String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    return localConstructor.newInstance(
        routeId,
        headsign,
        stopTimes,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: TransitDepartureGroup?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A present list is written through the list adapter; whether a null one appears depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("routeId")
    stringAdapter.toJson(writer, value.routeId)
    writer.name("headsign")
    stringAdapter.toJson(writer, value.headsign)
    writer.name("stopTimes")
    stopTimesAdapter.toJson(writer, value.stopTimes)
    writer.endObject()
  }
}
