/*
 * Reads and writes TransitAlertSubscriptionTime as a JSON object with day, from and to keys. All
 * three are required and none has a default, so fromJson needs no mask and no reflection and calls
 * the primary constructor directly. toJson writes the keys in the same order they are listed in
 * options.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransitAlertSubscriptionTimeJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlertSubscriptionTime>() {
    private val options = JsonReader.Options.of("day", "from", "to")

    private val dayAdapter: JsonAdapter<DayType> = moshi.adapter(DayType::class.java, emptySet(), "day")

    // Shared by from and to
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "from")

    /**
     * A key holding JSON null fails at once through unexpectedNull, and a key never seen fails
     * after endObject through missingProperty. No range or ordering check is made between from and
     * to.
     */
    override fun fromJson(reader: JsonReader): TransitAlertSubscriptionTime? {
        var day: DayType? = null
        var from: Int? = null
        var to: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognised keys are skipped with their values, so extra fields do not
                    // break decoding.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    day = this.dayAdapter.fromJson(reader)
                    if (day == null) {
                        throw Util.unexpectedNull("day", "day",
                                reader)
                    }
                }
                1 -> {
                    from = this.intAdapter.fromJson(reader)
                    if (from == null) {
                        throw Util.unexpectedNull("from", "from",
                                reader)
                    }
                }
                2 -> {
                    to = this.intAdapter.fromJson(reader)
                    if (to == null) {
                        throw Util.unexpectedNull("to", "to", reader)
                    }
                }
            }
        }
        reader.endObject()
        return TransitAlertSubscriptionTime(day ?: throw Util.missingProperty("day", "day", reader),
                from ?: throw Util.missingProperty("from", "from", reader),
                to ?: throw Util.missingProperty("to", "to", reader))
    }

    /**
     * 50 is 21 prefix characters, 28 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("TransitAlertSubscriptionTime").append(')')
    }

    override fun toJson(writer: JsonWriter, value: TransitAlertSubscriptionTime?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("day")
            this.dayAdapter.toJson(writer, value.day)
            writer.name("from")
            this.intAdapter.toJson(writer, value.from)
            writer.name("to")
            this.intAdapter.toJson(writer, value.to)
            writer.endObject()
        }
    }
}
