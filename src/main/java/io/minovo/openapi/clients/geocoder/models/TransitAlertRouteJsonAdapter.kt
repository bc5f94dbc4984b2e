/*
 * Converts TransitAlertRoute to and from a JSON object with the keys routeId, stopIds, header and
 * effectType, handing each value to an adapter taken from the Moshi instance at construction.
 * fromJson accepts keys in any order, skips unknown ones, and records in a bit mask which known
 * keys appeared. When all four appeared it calls the constructor directly; otherwise it calls a
 * reflectively found constructor that takes the mask, so absent properties get their declared
 * defaults. That reflected constructor is cached in a field after first use, and toJson writes all
 * four keys in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitAlertRouteJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlertRoute>() {
    /**
     * Positions here are what selectName returns, so they must match the when branches 0 to 3
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("routeId", "stopIds",
            "header", "effectType")

    private val routeIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "routeId")

    private val stopIdsAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "stopIds")

    private val headerAdapter: JsonAdapter<TranslatedString> =
            moshi.adapter(TranslatedString::class.java, emptySet(), "header")

    private val effectTypeAdapter: JsonAdapter<EffectType> =
            moshi.adapter(EffectType::class.java, emptySet(), "effectType")

    /**
     * Shared across calls; two threads that both see null may each look up the constructor, and
     * they find the same one.
     */
    @Volatile
    private var constructorRef: Constructor<TransitAlertRoute>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"TransitAlertRoute"})"

    override fun fromJson(reader: JsonReader): TransitAlertRoute {
        var routeId: String? = null
        var stopIds: List<String>? = null
        var header: TranslatedString? = null
        var effectType: EffectType? = null
        // All bits start set, and reading a key clears its bit, so a bit still set means that
        // property was absent. A key present with a JSON null still counts as present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    routeId = routeIdAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    stopIds = stopIdsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    header = headerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    effectType = effectTypeAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with only routeId and header present, bits 0 and 2 are cleared from -1, giving
        // 0xfffffffa. That is not equal, so the else branch runs, and bits 1 and 3 mark stopIds
        // and effectType for defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            return TransitAlertRoute(
                    routeId,
                    stopIds,
                    header,
                    effectType
            )
        } else {
            val localConstructor: Constructor<TransitAlertRoute> = this.constructorRef ?:
            TransitAlertRoute::class.java.getDeclaredConstructor(String::class.java,
                            List::class.java, TranslatedString::class.java, EffectType::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker parameter that tells this constructor apart from
            // the primary one.
            return localConstructor.newInstance(
                    routeId,
                    stopIds,
                    header,
                    effectType,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitAlertRoute?) {
        // This adapter rejects a null value outright; nullable use needs a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("routeId")
        routeIdAdapter.toJson(writer, value.routeId)
        writer.name("stopIds")
        stopIdsAdapter.toJson(writer, value.stopIds)
        writer.name("header")
        headerAdapter.toJson(writer, value.header)
        writer.name("effectType")
        effectTypeAdapter.toJson(writer, value.effectType)
        writer.endObject()
    }
}
