/*
 * Converts RouteFavoriteItemAllOf to and from a JSON object with "routeId" and "stopIds" keys.
 * routeId is required and non-null. stopIds has a constructor default, so fromJson records its
 * presence in mask0. When stopIds is absent, the object is built through a cached reflective
 * defaults constructor instead of the direct one. toJson always writes both keys, with stopIds
 * possibly null.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RouteFavoriteItemAllOfJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RouteFavoriteItemAllOf>() {
    private val options: JsonReader.Options = JsonReader.Options.of("routeId", "stopIds")

    private val routeIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "routeId")

    private val stopIdsAdapter: JsonAdapter<List<String>?> = moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
        emptySet(), "stopIds")

    @Volatile
    private var constructorRef: Constructor<RouteFavoriteItemAllOf>? = null

    override fun fromJson(reader: JsonReader): RouteFavoriteItemAllOf {
        var routeId: String? = null
        var stopIds: List<String>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null routeId throws unexpectedNull here, while an absent one throws
                // missingProperty only after endObject, so every key is consumed first.
                0 -> routeId = routeIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeId",
                        "routeId", reader)
                1 -> {
                    stopIds = stopIdsAdapter.fromJson(reader)
                    // Clearing bit 1, the second parameter, marks stopIds as supplied, including
                    // an explicit JSON null.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"routeId":"r1","stopIds":["s1"]} gives mask0 0xfffffffd and a direct call.
        // {"routeId":"r1"} leaves mask0 at -1, so the defaults constructor substitutes the default
        // for stopIds.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RouteFavoriteItemAllOf(routeId = routeId ?: throw Util.missingProperty("routeId", "routeId",
                    reader), stopIds = stopIds)
        }
        // Looked up once by its String, List, int mask and marker parameter types and stored in
        // constructorRef; later calls reuse it.
        val localConstructor: Constructor<RouteFavoriteItemAllOf> = this.constructorRef ?:
                RouteFavoriteItemAllOf::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
        return localConstructor.newInstance(
            routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
            stopIds,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RouteFavoriteItemAllOf?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("routeId")
        routeIdAdapter.toJson(writer, value.routeId)
        writer.name("stopIds")
        stopIdsAdapter.toJson(writer, value.stopIds)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("RouteFavoriteItemAllOf").append(')') }
}
