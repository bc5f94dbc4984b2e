/*
 * Converts TicketingPeriod to and from JSON with Moshi. Keys are matched against a five-name table
 * and their values are read by delegate adapters. A bit mask of the keys seen decides between the
 * direct constructor and a cached reflective constructor that fills in defaults. toJson writes the
 * five properties in declaration order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A generated `JsonAdapter` for [TicketingPeriod].
 */
class TicketingPeriodJsonAdapter(moshi : Moshi) : JsonAdapter<TicketingPeriod>() {

    /**
     * Index order is dayOfWeek 0, opens 1, closes 2, opensSeconds 3 and closesSeconds 4, and the
     * branches in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dayOfWeek", "opens", "closes", "opensSeconds", "closesSeconds")

    private val dayOfWeekAdapter: JsonAdapter<TicketingPeriod.DayOfWeek?> = moshi.adapter(TicketingPeriod.DayOfWeek::class.java, emptySet(), "dayOfWeek")

    /**
     * opens and closes share this String adapter, just as opensSeconds and closesSeconds share the
     * Int adapter below.
     */
    private val stringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java, emptySet(), "opens")

    private val intAdapter: JsonAdapter<kotlin.Int?> = moshi.adapter(kotlin.Int::class.javaObjectType, emptySet(), "opensSeconds")

    @Volatile
    private var constructorRef: Constructor<TicketingPeriod>? = null

    override fun fromJson(reader: JsonReader): TicketingPeriod? {
        var dayOfWeek: TicketingPeriod.DayOfWeek? = null
        var opens : kotlin.String? = null
        var closes : kotlin.String? = null
        var opensSeconds : kotlin.Int? = null
        var closesSeconds: kotlin.Int? = null
        // Bits 0x1 through 0x10 stay set for each property whose key never appears in the object.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dayOfWeek = dayOfWeekAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    opens = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    closes = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    opensSeconds = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    closesSeconds = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unrecognised keys are dropped with their values and do not touch the mask.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with its low five bits cleared is ...11100000, which is -32, so only a JSON object
        // holding all five keys takes the direct constructor.
        return if (mask0 == -32) {
            TicketingPeriod(
                    dayOfWeek = dayOfWeek,
                    opens = opens,
                    closes = closes,
                    opensSeconds = opensSeconds,
                    closesSeconds = closesSeconds
            )
        } else {
            // A missing key routes here: for example, without closesSeconds mask0 is -32 plus
            // 0x10, which is -16. The synthetic constructor is found once by its parameter list
            // and then cached.
            val localConstructor: Constructor<TicketingPeriod> = this.constructorRef ?: TicketingPeriod::class.java.getDeclaredConstructor(TicketingPeriod.DayOfWeek::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.Int::class.javaObjectType, kotlin.Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                this@TicketingPeriodJsonAdapter.constructorRef = this
            }
            // mask0 marks which parameters take their declared defaults, and the trailing null
            // fills the marker parameter.
            localConstructor.newInstance(
                    dayOfWeek,
                    opens,
                    closes,
                    opensSeconds,
                    closesSeconds,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TicketingPeriod?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // All five names are written in fixed order whether or not their values are null.
        writer.name("dayOfWeek")
        dayOfWeekAdapter.toJson(writer, value.dayOfWeek)
        writer.name("opens")
        stringAdapter.toJson(writer, value.opens)
        writer.name("closes")
        stringAdapter.toJson(writer, value.closes)
        writer.name("opensSeconds")
        intAdapter.toJson(writer, value.opensSeconds)
        writer.name("closesSeconds")
        intAdapter.toJson(writer, value.closesSeconds)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("TicketingPeriod").append(')').toString()
    }
}
