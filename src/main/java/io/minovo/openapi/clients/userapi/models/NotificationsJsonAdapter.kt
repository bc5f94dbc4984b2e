/*
 * Reads and writes Notifications as a JSON object with the keys "list", "offset", "limit" and
 * "total". The list goes through a List<NotificationItem> adapter, and the three integers share
 * one Int adapter; both adapters are fetched once at construction. fromJson throws when a value is
 * JSON null, and after the object ends it throws if any key never appeared. toJson writes the four
 * keys in fixed order.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for the [Notifications] class.
 */
@Suppress(
    "UNCHECKED_CAST",
    "FunctionName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
)
public class NotificationsJsonAdapter(moshi: Moshi) : JsonAdapter<Notifications>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("list", "offset", "limit", "total")

    /**
     * Types.newParameterizedType builds the runtime type List<NotificationItem>, so Moshi resolves
     * an adapter for the element type rather than a raw List.
     */
    private val listAdapter: JsonAdapter<List<@JvmSuppressWildcards NotificationItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            NotificationItem::class.java), emptySet(), "list")
    /**
     * This one adapter is reused for offset, limit and total because all three are Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offset")

    /**
     * The capacity of 35 is the exact length of "GeneratedJsonAdapter(Notifications)": 21 + 13 +
     * 1.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("Notifications").append(')')
        }

    override fun fromJson(reader: JsonReader): Notifications {
        reader.beginObject()

        var list_: List<@JvmSuppressWildcards NotificationItem>? = null
        var offset_: Int? = null
        var limit_: Int? = null
        var total_: Int? = null
        while (reader.hasNext()) {
            // selectName returns 0 to 3 in the order of options, or -1 for an unlisted name. A key
            // repeated in the input overwrites its earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    list_ = listAdapter.fromJson(reader)
                    if (list_ == null) {
                        throw Util.unexpectedNull(
                            "list",
                            "list",
                            reader,
                        )
                    }
                }

                1 -> {
                    offset_ = intAdapter.fromJson(reader)
                    if (offset_ == null) {
                        throw Util.unexpectedNull(
                            "offset",
                            "offset",
                            reader,
                        )
                    }
                }

                2 -> {
                    limit_ = intAdapter.fromJson(reader)
                    if (limit_ == null) {
                        throw Util.unexpectedNull(
                            "limit",
                            "limit",
                            reader,
                        )
                    }
                }

                3 -> {
                    total_ = intAdapter.fromJson(reader)
                    if (total_ == null) {
                        throw Util.unexpectedNull(
                            "total",
                            "total",
                            reader,
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName must run first;
                    // skipValue then drops the value, nested structures included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"list":[],"offset":0,"limit":20} arrives here with total_ still null and
        // throws missingProperty for "total". The empty list itself is accepted.
        return Notifications(
            list = list_ ?: throw Util.missingProperty(
                "list",
                "list",
                reader,
            ),
            offset = offset_ ?: throw Util.missingProperty(
                "offset",
                "offset",
                reader,
            ),
            limit = limit_ ?: throw Util.missingProperty(
                "limit",
                "limit",
                reader,
            ),
            total = total_ ?: throw Util.missingProperty(
                "total",
                "total",
                reader,
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: Notifications?) {
        // Passing null throws; wrap the adapter with nullSafe() to emit JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, value.list)
        writer.name("offset")
        intAdapter.toJson(writer, value.offset)
        writer.name("limit")
        intAdapter.toJson(writer, value.limit)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.endObject()
    }
}
