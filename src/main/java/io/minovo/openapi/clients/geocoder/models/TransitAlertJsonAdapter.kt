/*
 * Converts TransitAlert to and from JSON with Moshi, using one delegate adapter per value type,
 * each built once from the supplied Moshi instance. fromJson matches each key against a fixed name
 * table, parses known values with the delegates, skips unknown keys, and records in a bit mask
 * which of the fourteen properties appeared. When every property appeared, it calls the
 * constructor directly. Otherwise it reflectively calls the Kotlin constructor that fills defaults
 * for masked parameters, caching that Constructor after the first lookup. toJson writes each
 * property under its JSON name in the same order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransitAlertJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlert>() {
    /**
     * Key order sets the indices selectName returns, and those indices pick the when branch and
     * mask bit in fromJson, so this list, the branches and the bit values must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "start", "end", "timestamp", "modifiedTime", "stopIds", "routeIds", "url", "header", "description", "disableApp", "startText", "endText", "routes")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The boxed Long type lets the adapter accept and produce null; the same instance serves
     * start, end, timestamp and modifiedTime.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "start")

    /**
     * Shared by stopIds and routeIds, which both have type List<String>.
     */
    private val stopIdsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "stopIds")

    private val translatedStringAdapter: JsonAdapter<TranslatedString?> = moshi.adapter(TranslatedString::class.java, emptySet(), "url")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "disableApp")

    private val routesAdapter: JsonAdapter<List<TransitAlertRoute>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TransitAlertRoute::class.java), emptySet(), "routes")

    @Volatile
    private var constructorRef: Constructor<TransitAlert>? = null

    override fun fromJson(reader: JsonReader): TransitAlert? {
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
        // Starts with all bits set; bits 0 to 13 stand for the properties in constructor order,
        // and a bit is cleared when its key is read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1 and are skipped together with their values, so extra fields in
            // the payload are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    start = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    end = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    timestamp = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    modifiedTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    stopIds = stopIdsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    routeIds = stopIdsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    url = translatedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    header = translatedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    description = translatedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    disableApp = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }

                11 -> {
                    startText = translatedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }

                12 -> {
                    endText = translatedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }

                13 -> {
                    routes = routesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffc000 has only bits 0 to 13 clear, so this holds only when all fourteen keys
        // appeared. For JSON holding only id, mask0 is 0xfffffffe, so the else branch runs.
        if (mask0 == 0xffffc000.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return TransitAlert(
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
            // Looks up the synthetic constructor Kotlin generates for default arguments: the
            // fourteen property types, then an int mask and a DefaultConstructorMarker.
            val localConstructor: Constructor<TransitAlert> = this.constructorRef ?:
                TransitAlert::class.java.getDeclaredConstructor(java.lang.String::class.java,
                    java.lang.Long::class.java, java.lang.Long::class.java, java.lang.Long::class.java,
                    java.lang.Long::class.java, java.util.List::class.java, java.util.List::class.java,
                    TranslatedString::class.java, TranslatedString::class.java, TranslatedString::class.java,
                    java.lang.Boolean::class.java, TranslatedString::class.java,
                    TranslatedString::class.java, java.util.List::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in the mask tell that constructor to use the default for each missing
            // property. With only id present, bits 1 to 13 stay set, and since every default here
            // is null those properties end up null. The trailing null fills the marker slot.
            return localConstructor.newInstance(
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

    /**
     * Throws for a null alert instead of writing JSON null; the message names nullSafe() as the
     * way to allow that.
     */
    override fun toJson(writer: JsonWriter, value_: TransitAlert?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property name is written, including those with null values; for a null value the
        // writer's serializeNulls setting decides whether the key and null appear in the output.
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
        stopIdsAdapter.toJson(writer, value_.stopIds)
        writer.name("routeIds")
        stopIdsAdapter.toJson(writer, value_.routeIds)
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
        routesAdapter.toJson(writer, value_.routes)
        writer.endObject()
    }

    /**
     * The capacity of 34 matches the result's length: 21 characters for GeneratedJsonAdapter( plus
     * 12 for TransitAlert plus 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TransitAlert").append(')')
    }
}
