/*
 * Reads and writes TransitAlertRoute as a JSON object with the keys routeId, stopIds, header and
 * effectType, passing each value to an adapter taken from the Moshi instance given at
 * construction. fromJson reads the object once and records in a bit mask which keys it saw. It
 * then builds the result with the plain constructor, or with the Kotlin defaults constructor,
 * found by reflection and cached, when any key was absent. toJson writes the four properties back
 * in the same fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransitAlertRouteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitAlertRoute>() {
  /**
   * The index of each name is what selectName returns, so this order must match the branches of
   * the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("routeId", "stopIds", "header",
      "effectType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "routeId")

  private val stopIdsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "stopIds")

  private val headerAdapter: JsonAdapter<TranslatedString?> =
      moshi.adapter(TranslatedString::class.java, emptySet(), "header")

  private val effectTypeAdapter: JsonAdapter<EffectType?> =
      moshi.adapter(EffectType::class.java, emptySet(), "effectType")

  /**
   * Looked up by reflection the first time a body lacks a key, then reused; volatile makes the
   * stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<TransitAlertRoute>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TransitAlertRoute").append(')')
      }

  public override fun fromJson(reader: JsonReader): TransitAlertRoute {
    var routeId: String? = null
    var stopIds: List<String>? = null
    var header: TranslatedString? = null
    var effectType: EffectType? = null
    // A set bit means that parameter keeps its default, and each branch clears its own bit.
    // Example: a body with only routeId and header ends at 0xfffffffa, so stopIds and effectType
    // fall back to their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          routeId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          stopIds = stopIdsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          header = headerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          effectType = effectTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so the name is skipped before its
          // value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TransitAlertRoute(
        routeId =  routeId,
        stopIds =  stopIds,
        header =  header,
        effectType =  effectType
      )
    }
    // Matches the defaults constructor Kotlin emits: the four properties, the Int mask, and a
    // marker that is passed as null below.
    val localConstructor: Constructor<TransitAlertRoute> = this.constructorRef ?:
        TransitAlertRoute::class.java.getDeclaredConstructor(String::class.java,
            List::class.java, TranslatedString::class.java, EffectType::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      routeId,
      stopIds,
      header,
      effectType,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: TransitAlertRoute?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routeId")
    stringAdapter.toJson(writer, `value`.routeId)
    writer.name("stopIds")
    stopIdsAdapter.toJson(writer, `value`.stopIds)
    writer.name("header")
    headerAdapter.toJson(writer, `value`.header)
    writer.name("effectType")
    effectTypeAdapter.toJson(writer, `value`.effectType)
    writer.endObject()
  }
}
