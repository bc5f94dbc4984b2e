/*
 * Converts TransitEntryWithReferencesTransitMetadata to and from JSON with Moshi, delegating each
 * field to an adapter obtained once at construction. fromJson walks the object's keys, stores the
 * matched values and clears one mask bit per key seen. If every key was seen it uses the plain
 * constructor. If not, it passes the mask to the defaults-aware constructor through reflection,
 * looked up once and kept in a volatile field. toJson emits the four keys in fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransitEntryWithReferencesTransitMetadataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitEntryWithReferencesTransitMetadata>() {
  /**
   * The position of each name here is the number selectName returns, and the when branches rely on
   * it. "class" is stored as propertyClass.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "limitExceeded",
      "entry",
      "references",
      "class",
  )

  /**
   * The boxed Boolean type keeps null as a possible value.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "limitExceeded")

  private val entryAdapter: JsonAdapter<TransitMetadata?> = moshi.adapter(TransitMetadata::class.java, emptySet(), "entry")

  private val referencesAdapter: JsonAdapter<TransitReferences?> = moshi.adapter(TransitReferences::class.java, emptySet(), "references")

  private val propertyClassAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "propertyClass")

  /**
   * Caches the reflective constructor across calls. Volatile publishes it to other threads, and a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TransitEntryWithReferencesTransitMetadata>? = null

  override fun fromJson(reader: JsonReader): TransitEntryWithReferencesTransitMetadata {
    var result: TransitEntryWithReferencesTransitMetadata?
    reader.beginObject()
    // All bits start set. A key found clears bit 0 for limitExceeded, 1 for entry, 2 for
    // references or 3 for class, whether or not its value is null.
    var mask0 = -1

    var limitExceeded: Boolean? = null
    var entry: TransitMetadata? = null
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
    // 0xfffffff0 means all four bits were cleared. If only limitExceeded is present, the mask is
    // 0xfffffffe, so entry, references and propertyClass get their defaults through the reflective
    // call.
    result = if (mask0 == 0xfffffff0.toInt()) {
      // All parameters were present, use constructor directly
      TransitEntryWithReferencesTransitMetadata(
        limitExceeded = limitExceeded,
        entry = entry,
        references = references,
        propertyClass = propertyClass
      )
    } else {
      // Reflectively invoke constructor, it has optional or synthetic params
      var localConstructor: Constructor<TransitEntryWithReferencesTransitMetadata>? = this.constructorRef
      if (localConstructor == null) {
        // The four field types, the int mask and the marker type together match the constructor
        // Kotlin emits for default arguments.
        localConstructor = TransitEntryWithReferencesTransitMetadata::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,
            TransitMetadata::class.java,
            TransitReferences::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        this.constructorRef = localConstructor
      }
      // mask0 tells the constructor which arguments to replace with defaults. The null fills the
      // marker slot.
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

  override fun toJson(writer: JsonWriter, value: TransitEntryWithReferencesTransitMetadata?) {
    // A null model throws instead of producing JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Each key is written on every call, and null values still go to their adapters.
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
   * 63 is just the builder's initial capacity.
   */
  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("TransitEntryWithReferencesTransitMetadata").append(')')
    }
}
