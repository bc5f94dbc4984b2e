/*
 * Converts TransitEntryWithReferencesTransitArrivalsAndDepartures to and from a JSON object, using
 * one delegate adapter per field that Moshi supplies when this adapter is built. fromJson matches
 * each key against a fixed options list and notes in a bit mask which of the four keys appeared.
 * When all four appeared it calls the constructor directly. Otherwise it reflectively calls the
 * constructor that fills in defaults from that mask, and it caches that constructor in a volatile
 * field shared by all calls. toJson writes the four keys in the same fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransitEntryWithReferencesTransitArrivalsAndDeparturesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitEntryWithReferencesTransitArrivalsAndDepartures>() {
  /**
   * selectName returns an index into this list, so the when branches 0 to 3 depend on this order.
   * The JSON key "class" fills propertyClass.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "limitExceeded",
      "entry",
      "references",
      "class",
  )

  /**
   * javaObjectType requests the boxed Boolean so the field can stay nullable.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "limitExceeded")

  private val entryAdapter: JsonAdapter<TransitArrivalsAndDepartures?> = moshi.adapter(TransitArrivalsAndDepartures::class.java, emptySet(), "entry")

  private val referencesAdapter: JsonAdapter<TransitReferences?> = moshi.adapter(TransitReferences::class.java, emptySet(), "references")

  private val propertyClassAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "propertyClass")

  /**
   * Holds the reflective constructor after its first lookup. Volatile makes a stored value visible
   * to other threads, and at worst two threads each look it up once.
   */
  @Volatile
  private var constructorRef: Constructor<TransitEntryWithReferencesTransitArrivalsAndDepartures>? = null

  override fun fromJson(reader: JsonReader): TransitEntryWithReferencesTransitArrivalsAndDepartures {
    var result: TransitEntryWithReferencesTransitArrivalsAndDepartures?
    reader.beginObject()
    // Starts with every bit set. Each key found clears its own bit (limitExceeded is bit 0, entry
    // bit 1, references bit 2, class bit 3), even when the JSON value is null.
    var mask0 = -1

    var limitExceeded: Boolean? = null
    var entry: TransitArrivalsAndDepartures? = null
    var references: TransitReferences? = null
    var propertyClass: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
            // get limitExceeded attribute
            limitExceeded = booleanAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
            // get entry attribute
            entry = entryAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
          }
          2 -> {
            // get references attribute
            references = referencesAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
          }
          3 -> {
            // get propertyClass attribute
            propertyClass = propertyClassAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffff0 only when all four keys appeared. If only entry and class appear,
    // the mask is 0xfffffff5: bits 0 and 2 stay set, and the reflective path gives those two
    // fields their defaults.
    result = if (mask0 == 0xfffffff0.toInt()) {
      // All parameters were present, use constructor directly
      TransitEntryWithReferencesTransitArrivalsAndDepartures(
        limitExceeded = limitExceeded,
        entry = entry,
        references = references,
        propertyClass = propertyClass
      )
    } else {
      // Reflectively invoke constructor, it has optional or synthetic params
      var localConstructor: Constructor<TransitEntryWithReferencesTransitArrivalsAndDepartures>? =
          this.constructorRef
      if (localConstructor == null) {
        // The parameter list is the four fields, an int mask and the marker type, which matches
        // the constructor Kotlin generates for default arguments.
        localConstructor = TransitEntryWithReferencesTransitArrivalsAndDepartures::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,
            TransitArrivalsAndDepartures::class.java,
            TransitReferences::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        this.constructorRef = localConstructor
      }
      // The trailing null fills the marker parameter.
      localConstructor.newInstance(
          limitExceeded,
          entry,
          references,
          propertyClass,
          mask0,
          null
      )
    }

    return result
  }

  override fun toJson(writer: JsonWriter, value: TransitEntryWithReferencesTransitArrivalsAndDepartures?) {
    // A null model is rejected here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // All four keys are written each time, and each value, null included, is passed to its own
    // adapter.
    writer.beginObject()
    writer.name("limitExceeded")
    booleanAdapter.toJson(writer, value.limitExceeded)

    writer.name("entry")
    entryAdapter.toJson(writer, value.entry)

    writer.name("references")
    referencesAdapter.toJson(writer, value.references)

    writer.name("class")
    propertyClassAdapter.toJson(writer, value.propertyClass)

    writer.endObject()
  }

  /**
   * 76 is only the starting capacity of the builder.
   */
  override fun toString(): String = buildString(76) {
      append("GeneratedJsonAdapter(").append("TransitEntryWithReferencesTransitArrivalsAndDepartures").append(')')
    }
}
