/*
 * Converts between a JSON object holding a single "purchaseId" string and
 * PurchaseNotificationDataAllOf. It uses a String adapter obtained from the supplied Moshi
 * instance at construction. Reading walks the object's keys, keeps the last "purchaseId" seen and
 * skips any other key. Writing emits that one field.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseNotificationDataAllOfJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseNotificationDataAllOf>() {
    private val options: JsonReader.Options = JsonReader.Options.of("purchaseId")

    private val purchaseIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "purchaseId")


    override fun fromJson(reader: JsonReader): PurchaseNotificationDataAllOf {
        var purchaseId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, while an absent key fails only after the whole
                // object has been read. A repeated key overwrites the earlier value.
                0 -> purchaseId = purchaseIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseId",
                        "purchaseId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PurchaseNotificationDataAllOf(
            purchaseId = purchaseId ?: throw Util.missingProperty("purchaseId", "purchaseId", reader)
        )
    }

    /**
     * Null input is rejected rather than written as JSON null; wrapping the adapter with
     * nullSafe() is what handles null.
     */
    override fun toJson(writer: JsonWriter, value: PurchaseNotificationDataAllOf?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("purchaseId")
        purchaseIdAdapter.toJson(writer, value.purchaseId)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("PurchaseNotificationDataAllOf").append(')') }
}
