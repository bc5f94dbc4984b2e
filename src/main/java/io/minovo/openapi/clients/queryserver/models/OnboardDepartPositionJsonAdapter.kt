/*
 * Reads and writes OnboardDepartPosition as a JSON object keyed lat, lon, timestamp, accuracy and
 * speed, using Moshi adapters fetched once when the adapter is built. fromJson gathers recognised
 * keys into locals and rejects a null or absent lat, lon or timestamp. It also records in a bit
 * mask which of the optional keys appeared. If both appeared, it calls the constructor directly;
 * otherwise it uses a cached reflective constructor that takes the mask, so absent optionals get
 * their declared defaults. toJson writes the five keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OnboardDepartPositionJsonAdapter(moshi: Moshi) : JsonAdapter<OnboardDepartPosition>() {
    /**
     * This order fixes the indices selectName returns, from 0 for lat through 4 for speed, and the
     * when branches and mask bits depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon", "timestamp",
        "accuracy", "speed")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "lat")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timestamp")

    /**
     * Uses the boxed Double type, so a JSON null reads as null; accuracy and speed share this
     * adapter.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "accuracy")

    /**
     * Filled the first time the defaults path runs; threads racing here only repeat the same
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OnboardDepartPosition>? = null

    override fun toString(): String = "GeneratedJsonAdapter(OnboardDepartPosition)"

    override fun fromJson(reader: JsonReader): OnboardDepartPosition {
        var lat: Double? = null
        var lon: Double? = null
        var timestamp: Long? = null
        var accuracy: Double? = null
        var speed: Double? = null
        // Starts with all bits set. Reading accuracy clears bit 3 and reading speed clears bit 4,
        // even when the value is an explicit null, so a bit still set means that parameter takes
        // its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                }
                1 -> {
                    lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)
                }
                2 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp",
                            reader)
                }
                3 -> {
                    accuracy = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    speed = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()
        // -1 xor 0b11000 has only bits 3 and 4 cleared. For example, JSON with accuracy but no
        // speed leaves bit 4 set, fails this test and takes the reflective branch, so speed is
        // defaulted.
        if (mask0 == 0xffffffff.toInt() xor 0b11000) {
            return OnboardDepartPosition(
                lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
                lon = lon ?: throw Util.missingProperty("lon", "lon", reader),
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                accuracy = accuracy,
                speed = speed
            )
        } else {
            val localConstructor: Constructor<OnboardDepartPosition> = this.constructorRef ?:
            run {
                // This is the synthetic default-arguments constructor: the five parameters, then
                // the int mask and a marker argument that is passed as null.
                val constructorAOnboardDepartPosition: Constructor<OnboardDepartPosition>
                        = OnboardDepartPosition::class.java.getDeclaredConstructor(Double::class.java,
                        Double::class.java, Long::class.java, Double::class.javaObjectType,
                        Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorAOnboardDepartPosition
                constructorAOnboardDepartPosition
            }
            // For any parameter whose mask bit is set, the null passed here is replaced by its
            // default.
            return localConstructor.newInstance(
                    lat ?: throw Util.missingProperty("lat", "lat", reader),
                    lon ?: throw Util.missingProperty("lon", "lon", reader),
                    timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                    accuracy,
                    speed,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OnboardDepartPosition?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("lat")
        this.doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        this.doubleAdapter.toJson(writer, value.lon)
        writer.name("timestamp")
        this.longAdapter.toJson(writer, value.timestamp)
        writer.name("accuracy")
        this.nullableDoubleAdapter.toJson(writer, value.accuracy)
        writer.name("speed")
        this.nullableDoubleAdapter.toJson(writer, value.speed)
        writer.endObject()
    }
}
