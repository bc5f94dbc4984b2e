package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * 交通出行票务信息的 JSON 适配器
 */
public class TransitTicketingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TransitTicketing>() {
    /**
     * Position in this list fixes the index selectName returns, so 0 to 3 in the when below must
     * follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lastModifiedTime",
        "oldestModifiedTime", "locations", "products")

    /**
     * One boxed Long adapter serves both timestamp fields, so JSON null can be read and written
     * for either.
     */
    private val longAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "lastModifiedTime")

    private val locationsAdapter: JsonAdapter<List<TicketingLocation>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            TicketingLocation::class.java), emptySet(), "locations")

    private val productsAdapter: JsonAdapter<List<TicketingProduct>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            TicketingProduct::class.java), emptySet(), "products")

    /**
     * Caches the reflective constructor lookup; the field is volatile so other threads see the
     * stored reference, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TransitTicketing>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "TransitTicketing" + ")"

    override fun fromJson(reader: JsonReader): TransitTicketing {
        var lastModifiedTime: Long? = null
        var oldestModifiedTime: Long? = null
        var locations: List<TicketingLocation>? = null
        var products: List<TicketingProduct>? = null

        // Starts with every bit set; reading a key clears its bit (1, 2, 4, 8), so a set bit marks
        // a field absent from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values rather than failing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->  {
                    // An explicit JSON null still clears the bit, so the property becomes null
                    // instead of taking its declared default.
                    lastModifiedTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    oldestModifiedTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    locations = locationsAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    products = productsAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // All four low bits cleared means every key appeared, so the primary constructor is
        // enough; with only locations and products present, mask0 is -1 and not 4 and not 8,
        // 0xFFFFFFF3, which takes the other branch.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            return TransitTicketing(
                lastModifiedTime = lastModifiedTime,
                oldestModifiedTime = oldestModifiedTime,
                locations = locations,
                products = products,
            )
        } else {
            // The synthetic constructor takes the four values, the mask and a marker; Kotlin uses
            // each set mask bit to substitute that parameter's declared default.
            val localConstructor = this.constructorRef ?:
                    TransitTicketing::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    kotlin.jvm.internal.DefaultConstructorMarker::class.java)
                .also { this.constructorRef = it }
            // The marker parameter exists only to make the signature distinct, so null is passed.
            return localConstructor.newInstance(
                    lastModifiedTime,
                    oldestModifiedTime,
                    locations,
                    products,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransitTicketing?) {
        if (value_ == null) {
            // Nullable values must go through nullSafe(), which handles null before this adapter
            // runs.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All four names are written in fixed order; how a null value is emitted is left to the
        // writer and the adapters.
        writer.name("lastModifiedTime")
        longAdapter.toJson(writer, value_.lastModifiedTime)
        writer.name("oldestModifiedTime")
        longAdapter.toJson(writer, value_.oldestModifiedTime)

        writer.name("locations")
        locationsAdapter.toJson(writer, value_.locations)
        writer.name("products")
        productsAdapter.toJson(writer, value_.products)

        writer.endObject()
    }
}
