/*
 * Reads and writes the bike-rental-station list model as JSON through Moshi. Delegate adapters
 * come from the supplied Moshi instance. The list adapter is built for
 * List<TransitBikeRentalStation> through Types.newParameterizedType, and one Boolean adapter
 * serves both outOfRange and limitExceeded. fromJson records which of the five keys appeared in a
 * bit mask and uses the plain constructor only when all five did; otherwise it calls the defaults
 * constructor through cached reflection. toJson emits the keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitListEntryWithReferencesTransitBikeRentalStationJsonAdapter(moshi: Moshi) :
    JsonAdapter<TransitListEntryWithReferencesTransitBikeRentalStation>() {
  /**
   * Positions 0 to 4 here match the when cases in fromJson and the mask bits 1, 2, 4, 8 and 0x10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list", "outOfRange", "limitExceeded",
      "references", "class")

  private val nullableListOfTransitBikeRentalStationAdapter:
      JsonAdapter<List<TransitBikeRentalStation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitBikeRentalStation::class.java),
      emptySet(), "list")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "outOfRange")

  private val nullableTransitReferencesAdapter: JsonAdapter<TransitReferences?> =
      moshi.adapter(TransitReferences::class.java, emptySet(), "references")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "propertyClass")

  @Volatile
  private var constructorRef: Constructor<TransitListEntryWithReferencesTransitBikeRentalStation>? = null

  override fun toString(): String =
      "GeneratedJsonAdapter(${TransitListEntryWithReferencesTransitBikeRentalStation::class.simpleName})"

  override fun fromJson(reader: JsonReader): TransitListEntryWithReferencesTransitBikeRentalStation {
    var list: List<TransitBikeRentalStation>? = null
    var outOfRange: Boolean? = null
    var limitExceeded: Boolean? = null
    var references: TransitReferences? = null
    var propertyClass: String? = null

    // All bits start set. Clearing a bit marks that parameter as supplied, and a key given as JSON
    // null still clears it.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfTransitBikeRentalStationAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          outOfRange = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          limitExceeded = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          references = nullableTransitReferencesAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        4 -> {
          propertyClass = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFE0 is -1 with its low five bits cleared, meaning all five keys appeared. A body
    // holding only "list" and "class" leaves 0xFFFFFFEE and goes through reflection.
    return if (mask == 0xFFFFFFE0.toInt()) {
    	 TransitListEntryWithReferencesTransitBikeRentalStation(list, outOfRange, limitExceeded, references,
         propertyClass)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef = constructorRef ?: TransitListEntryWithReferencesTransitBikeRentalStation::class.java.getDeclaredConstructor(List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, TransitReferences::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      // The mask tells the synthetic constructor which parameters to replace with their declared
      // defaults. The trailing null fills the marker parameter that distinguishes that constructor
      // from the public one.
      localConstructorRef.newInstance(list, outOfRange, limitExceeded, references, propertyClass, mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitListEntryWithReferencesTransitBikeRentalStation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each field is passed to its delegate even when null, so how null fields appear in the output
    // follows the writer's own null-serialization setting.
    writer.beginObject()
    writer.name("list")
    nullableListOfTransitBikeRentalStationAdapter.toJson(writer, value_.list)
    writer.name("outOfRange")
    nullableBooleanAdapter.toJson(writer, value_.outOfRange)
    writer.name("limitExceeded")
    nullableBooleanAdapter.toJson(writer, value_.limitExceeded)
    writer.name("references")
    nullableTransitReferencesAdapter.toJson(writer, value_.references)
    writer.name("class")
    nullableStringAdapter.toJson(writer, value_.propertyClass)
    writer.endObject()
  }
}
