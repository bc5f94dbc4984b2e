/*
 * Converts AlertIdItem to and from JSON with Moshi. fromJson reads the object name by name and
 * clears one mask bit per field it sees. If all three fields were present it calls the constructor
 * directly; otherwise it calls the synthetic defaults constructor, found by reflection and cached,
 * and passes the mask so that omitted fields take their declared defaults. toJson always writes
 * all three names, nulls included.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AlertIdItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlertIdItem>() {
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AlertIdItem").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("id", "alertId",
      "score")

  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val scoreAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "score")

  @Volatile
  private var constructorRef: Constructor<AlertIdItem>? = null

  public override fun fromJson(reader: JsonReader): AlertIdItem {
    // Each of the low three bits stays set while its field is missing: bit 0 is id, bit 1 is
    // alertId and bit 2 is score.
    var mask0 = -1
    var id: String? = null
    var alertId: String? = null
    var score: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // alertId is also a nullable String, so the same adapter used for id reads it.
          alertId = idAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          score = scoreAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all three bits from -1 gives 0xfffffff8. If, say, score was absent, the mask is
    // 0xfffffffc, this test fails and the reflective path runs.
    if (mask0 == 0xfffffff8.toInt()) {
      return AlertIdItem(
        id = id,
        alertId = alertId,
        score = score
      )
    }
    val localConstructor = constructorRef
    // The constructor that is found is stored in the volatile field so later calls can skip the
    // reflective lookup.
    val constructorToUse =
        localConstructor ?: AlertIdItem::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
    }
    return constructorToUse.newInstance(
      id,
      alertId,
      score,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AlertIdItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("alertId")
    idAdapter.toJson(writer, value_.alertId)
    writer.name("score")
    scoreAdapter.toJson(writer, value_.score)
    writer.endObject()
  }
}
