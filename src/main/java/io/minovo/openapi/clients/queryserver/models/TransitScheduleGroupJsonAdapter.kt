/*
 * Reads and writes a TransitScheduleGroup as a JSON object keyed groupId, headsign and
 * description. fromJson gathers the keys in any order and tracks which ones appeared in a bit
 * mask. It then builds the object either directly or through the constructor that fills in
 * defaults. toJson writes all three keys.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitScheduleGroupJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitScheduleGroup>() {
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "headsign",
      "description")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "groupId")

  @Volatile
  private var constructorRef: Constructor<TransitScheduleGroup>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TransitScheduleGroup").append(')') }

  override fun fromJson(reader: JsonReader): TransitScheduleGroup {
    var groupId: String? = null
    var headsign: String? = null
    var description: String? = null
    // Every bit starts set, and each key that appears clears its own bit, so a bit still set marks
    // an absent property. An explicit JSON null still clears the bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // groupId
          groupId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // headsign
          headsign = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // description
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so skipName must run before skipValue
          // drops the value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all three bits cleared the mask is 0xFFFFFFF8. With only groupId and description
    // present it is 0xFFFFFFFA, so bit 0x2 sends the call down the reflective path, where headsign
    // takes its default.
    if (mask0 == 0xFFFFFFF8.toInt()) {
      return TransitScheduleGroup(
          groupId = groupId,
          headsign = headsign,
          description = description
      )
    } else {
      // The parameter types must match the three String properties, then the Int mask and the
      // marker, in that order. The constructor is cached after the first lookup.
      val localConstructor: Constructor<TransitScheduleGroup> = this.constructorRef ?:
          TransitScheduleGroup::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          groupId,
          headsign,
          description,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitScheduleGroup?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupId")
    nullableStringAdapter.toJson(writer, value_.groupId)
    writer.name("headsign")
    nullableStringAdapter.toJson(writer, value_.headsign)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
