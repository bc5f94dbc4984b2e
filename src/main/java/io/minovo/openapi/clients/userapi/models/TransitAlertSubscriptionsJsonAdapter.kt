/*
 * Converts TransitAlertSubscriptions to and from JSON with Moshi, handing the list itself to a
 * Moshi adapter for List<TransitAlertSubscription>. fromJson scans the object's names, keeps the
 * last "items" value seen, skips any other name, and fails if items is null or absent; toJson
 * writes a single "items" field.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TransitAlertSubscriptionsJsonAdapter(moshi: Moshi) :
        JsonAdapter<TransitAlertSubscriptions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val itemsAdapter: JsonAdapter<List<TransitAlertSubscription>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, TransitAlertSubscription::class.java),
            emptySet(), "items")

    override fun fromJson(reader: JsonReader): TransitAlertSubscriptions {
        var items: List<TransitAlertSubscription>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options (0 for "items") or -1 for any
            // unlisted name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                }
            }
        }
        reader.endObject()
        // An explicit null fails inside the loop, while a missing key fails here.
        return TransitAlertSubscriptions(
                items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TransitAlertSubscriptions?) {
        // Null is rejected here; a nullSafe() wrapper writes nulls itself before delegating.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(
            capacity = 47) {
        append("GeneratedJsonAdapter(").append("TransitAlertSubscriptions").append(')')
    }
}
