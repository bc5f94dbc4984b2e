/*
 * Reads and writes PurchaseNotificationData as a JSON object with "purchaseId" and "_dummy" keys,
 * the latter mapped to the dummy property. fromJson tracks in a bit mask whether the defaulted
 * dummy parameter was supplied. It then either calls the constructor directly or lets the class
 * fill in its default through a reflectively found constructor cached in constructorRef.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PurchaseNotificationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseNotificationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("purchaseId",
            "_dummy")

    private val purchaseIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "purchaseId")

    private val dummyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "dummy")

    /**
     * Set the first time a default is needed. Concurrent first reads may each look the constructor
     * up, and whichever value is stored is reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<PurchaseNotificationData>? = null

    override fun fromJson(reader: JsonReader): PurchaseNotificationData {
        var purchaseId: String? = null
        var dummy: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> purchaseId = purchaseIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseId",
                        "purchaseId", reader)
                1 -> {
                    dummy = dummyAdapter.fromJson(reader)
                    // Bit 1 stands for the second constructor parameter; clearing it records that
                    // dummy came from JSON, even when its value was null.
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
        // Example: {"purchaseId":"p1","_dummy":null} leaves mask0 at 0xfffffffd and takes this
        // path with dummy null. {"purchaseId":"p1"} keeps mask0 at -1 and falls through, so the
        // class default applies.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PurchaseNotificationData(purchaseId = purchaseId ?: throw Util.missingProperty("purchaseId",
                    "purchaseId", reader)
    , dummy = dummy)
        }
        val localConstructor: Constructor<PurchaseNotificationData> = this.constructorRef
                ?: PurchaseNotificationData::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // The trailing int and null marker match Kotlin's synthetic defaults constructor; each set
        // bit in mask0 tells it to replace that argument with its default.
        return localConstructor.newInstance(
            purchaseId ?: throw Util.missingProperty("purchaseId", "purchaseId", reader),
            dummy,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PurchaseNotificationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("purchaseId")
        purchaseIdAdapter.toJson(writer, value.purchaseId)
        writer.name("_dummy")
        dummyAdapter.toJson(writer, value.dummy)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("PurchaseNotificationData").append(')') }
}
