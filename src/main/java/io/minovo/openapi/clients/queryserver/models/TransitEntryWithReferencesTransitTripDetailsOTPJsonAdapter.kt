/*
 * Converts the trip-details entry model to and from JSON with Moshi. The constructor gets one
 * delegate adapter per field type from the given Moshi instance. fromJson matches object keys
 * against options by index, stores each value and clears that field's bit in an int mask. It then
 * builds the model either directly or through the Kotlin defaults constructor, which it finds by
 * reflection and caches in constructorRef. toJson writes the four keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitEntryWithReferencesTransitTripDetailsOTPJsonAdapter(moshi: Moshi) :
    JsonAdapter<TransitEntryWithReferencesTransitTripDetailsOTP>() {
  /**
   * The index of each name here is the case number that selectName returns in fromJson, so
   * reordering this list means renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("limitExceeded", "entry", "references",
      "class")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "limitExceeded")

  private val nullableTransitTripDetailsOTPAdapter: JsonAdapter<TransitTripDetailsOTP?> =
      moshi.adapter(TransitTripDetailsOTP::class.java, emptySet(), "entry")

  private val nullableTransitReferencesAdapter: JsonAdapter<TransitReferences?> =
      moshi.adapter(TransitReferences::class.java, emptySet(), "references")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "propertyClass")

  @Volatile private var constructorRef: Constructor<TransitEntryWithReferencesTransitTripDetailsOTP>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${TransitEntryWithReferencesTransitTripDetailsOTP::class.simpleName})"

  override fun fromJson(reader: JsonReader): TransitEntryWithReferencesTransitTripDetailsOTP {
    // Starts with every bit set. Bits 0 to 3 stand for limitExceeded, entry, references and class,
    // and a bit stays set until its key appears.
    var mask = -1
    var limitExceeded: Boolean? = null
    var entry: TransitTripDetailsOTP? = null
    var references: TransitReferences? = null
    var propertyClass: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          limitExceeded = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          entry = nullableTransitTripDetailsOTPAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          references = nullableTransitReferencesAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          propertyClass = nullableStringAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        -1 -> {
          // Keys not in options are dropped with their values, whatever shape those values have,
          // so extra keys do not stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF0 means all four low bits were cleared, so every key appeared, even if its value
    // was JSON null. If only "entry" was present the mask is 0xFFFFFFFD, which takes the
    // reflective path.
    return if (mask == 0xFFFFFFF0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TransitEntryWithReferencesTransitTripDetailsOTP(limitExceeded, entry, references, propertyClass)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef = constructorRef ?: TransitEntryWithReferencesTransitTripDetailsOTP::class.java.getDeclaredConstructor(
          Boolean::class.javaObjectType, TransitTripDetailsOTP::class.java, TransitReferences::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      localConstructorRef.newInstance(limitExceeded, entry, references, propertyClass, mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitEntryWithReferencesTransitTripDetailsOTP?) {
    if (value_ == null) {
      // A null model is rejected here instead of being written as JSON null. Wrapping the adapter
      // with nullSafe() handles that case.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("limitExceeded")
    nullableBooleanAdapter.toJson(writer, value_.limitExceeded)
    writer.name("entry")
    nullableTransitTripDetailsOTPAdapter.toJson(writer, value_.entry)
    writer.name("references")
    nullableTransitReferencesAdapter.toJson(writer, value_.references)
    writer.name("class")
    nullableStringAdapter.toJson(writer, value_.propertyClass)
    writer.endObject()
  }
}
