/*
 * Reads and writes SendTokenRequest as a JSON object with the keys deviceId, token, platform and
 * language. fromJson skips unknown keys, rejects null or missing values for the three required
 * keys, and uses mask0 to track whether language was seen. If it was, the normal constructor is
 * called. Otherwise a reflective constructor that takes the mask is used, so language gets its
 * declared default. That constructor is cached in constructorRef after the first lookup.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SendTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SendTokenRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "token", "platform",
            "language")

    /**
     * One non-null String adapter serves both deviceId and token.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "deviceId")

    /**
     * How platform strings map to PlatformType constants is up to the adapter Moshi supplies for
     * that enum.
     */
    private val platformAdapter: JsonAdapter<PlatformType> = moshi.adapter(PlatformType::class.java,
            emptySet(), "platform")

    private val languageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "language")

    @Volatile
    private var constructorRef: Constructor<SendTokenRequest>? = null

    override fun fromJson(reader: JsonReader): SendTokenRequest {
        var deviceId: String? = null
        var token: String? = null
        var platform: PlatformType? = null
        var language: String? = null
        // All bits start set, and only bit 3, for language as the fourth parameter, is ever
        // cleared.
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
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                            "deviceId", reader)
                }
                1 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                            "token", reader)
                }
                2 -> {
                    platform = platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                            "platform", reader)
                }
                3 -> {
                    // A JSON null still clears the bit, so an explicit null is passed on as null
                    // rather than replaced by the default.
                    language = languageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: a body without language leaves mask0 at -1, so the else branch runs. With
        // language present the mask is 0xFFFFFFF7 and the direct call is taken.
        if (mask0 == 0xFFFFFFF7.toInt()) {
            // All parameters with defaults are present, invoke the constructor directly.
            return SendTokenRequest(
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                token = token ?: throw Util.missingProperty("token", "token", reader),
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                language = language
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor marker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SendTokenRequest> = this.constructorRef ?:
                    SendTokenRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, PlatformType::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // Bits 0 to 2 stay set in the mask, but deviceId, token and platform have no defaults,
            // so only bit 3 has any effect. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                token ?: throw Util.missingProperty("token", "token", reader),
                platform ?: throw Util.missingProperty("platform", "platform", reader),
                language,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null request. Whether a null language is written is governed by the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SendTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("platform")
        platformAdapter.toJson(writer, value_.platform)
        writer.name("language")
        languageAdapter.toJson(writer, value_.language)
        writer.endObject()
    }

    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("SendTokenRequest").append(')') }
}
