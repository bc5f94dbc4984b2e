/*
 * Supplies Moshi builders with adapters for Instant, LocalDate and BigDecimal, which Moshi has no
 * built-in support for; the adapters write all three as JSON strings.
 */
package io.minovo.openapi.clients.common.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import java.math.BigDecimal
import java.time.Instant
import java.time.LocalDate

object Serializer {

    /**
     * A fresh builder with the adapters that the generated models need.
     */
    @JvmStatic
    fun moshiBuilder(): Moshi.Builder = Moshi.Builder()
        .add(InstantAdapter())
        .add(LocalDateAdapter())
        .add(BigDecimalAdapter())

    /**
     * Property form of moshiBuilder(); each read returns a new builder.
     */
    @JvmStatic
    val moshiBuilder: Moshi.Builder
        get() = moshiBuilder()
}

/**
 * ISO-8601 text, or milliseconds since the epoch.
 */
class InstantAdapter {
    @ToJson
    fun toJson(value: Instant): String = value.toString()

    /**
     * Accepts both forms: the number 1000 reads as 1970-01-01T00:00:01Z, and a string goes to
     * Instant.parse.
     */
    @FromJson
    fun fromJson(reader: JsonReader): Instant =
        if (reader.peek() == JsonReader.Token.NUMBER) Instant.ofEpochMilli(reader.nextLong())
        else Instant.parse(reader.nextString())
}

class LocalDateAdapter {
    @ToJson
    fun toJson(value: LocalDate): String = value.toString()

    @FromJson
    fun fromJson(value: String): LocalDate = LocalDate.parse(value)
}

class BigDecimalAdapter {
    @ToJson
    fun toJson(value: BigDecimal): String = value.toPlainString()

    /**
     * nextString also reads a JSON number as text, so 1.50 keeps its scale.
     */
    @FromJson
    fun fromJson(reader: JsonReader): BigDecimal = BigDecimal(reader.nextString())
}
