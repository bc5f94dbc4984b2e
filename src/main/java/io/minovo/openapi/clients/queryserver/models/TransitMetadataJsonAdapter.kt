/*
 * Converts TransitMetadata to and from JSON for Moshi without reflecting over its properties.
 * Construction fetches one delegate adapter per value type from the given Moshi, and each delegate
 * is shared by every field of that type. fromJson walks the object once, matches keys against a
 * fixed options table by index, keeps values in locals and clears one bit of a mask per key seen.
 * The mask then picks between the plain constructor and Kotlin's synthetic defaults constructor,
 * which is looked up reflectively once and cached. toJson writes all sixteen keys in the same
 * fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegates are resolved eagerly in the initializers, so each instance is tied to the Moshi it was
 * built with.
 */
public class TransitMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<TransitMetadata>() {
  /**
   * The order of names here sets the index selectName returns. Those indices are also the
   * when-branch numbers and mask bit positions in fromJson, so reordering a name means changing
   * all three.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of(
          "time",
          "timeZone",
          "readableTime",
          "validityStart",
          "validityEnd",
          "completeValidityStart",
          "completeValidityEnd",
          "internalRequest",
          "lowerLeftLatitude",
          "lowerLeftLongitude",
          "upperRightLatitude",
          "upperRightLongitude",
          "boundingPolyLine",
          "alertIds",
          "feedIds",
          "dayTypes",
      )

  /**
   * Asking for the boxed Long type gets Moshi's null-safe adapter, so a JSON null reads as null
   * instead of failing.
   */
  private val longAdapter: JsonAdapter<kotlin.Long?> = moshi.adapter<kotlin.Long?>(kotlin.Long::class.javaObjectType,
      emptySet(), "time")

  /**
   * One String adapter serves all seven string fields.
   */
  private val stringAdapter: JsonAdapter<kotlin.String?>
      = moshi.adapter<kotlin.String?>(kotlin.String::class.java, emptySet(), "timeZone")

  private val booleanAdapter: JsonAdapter<kotlin.Boolean?> =
      moshi.adapter<kotlin.Boolean?>(kotlin.Boolean::class.javaObjectType, emptySet(), "internalRequest")

  private val doubleAdapter: JsonAdapter<kotlin.Double?> = moshi.adapter<kotlin.Double?>(kotlin.Double::class.javaObjectType, emptySet(),
      "lowerLeftLatitude")

  /**
   * alertIds and feedIds share this List<String> adapter.
   */
  private val stringListAdapter: JsonAdapter<kotlin.collections.List<kotlin.String>?>
      = moshi.adapter<kotlin.collections.List<kotlin.String>?>(Types.newParameterizedType(kotlin.collections.List::class.java,
      kotlin.String::class.java), emptySet(), "alertIds")

  /**
   * dayTypes is read with this adapter, so each JSON object key becomes a map key with a string
   * value.
   */
  private val stringMapAdapter: JsonAdapter<kotlin.collections.Map<kotlin.String, kotlin.String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, kotlin.String::class.java, kotlin.String::class.java), emptySet(),
      "dayTypes")

  @Volatile
  private var constructorRef: Constructor<TransitMetadata>? = null

  public override fun toString(): kotlin.String = "GeneratedJsonAdapter(TransitMetadata)"

  /**
   * Keys may arrive in any order. A repeated key overwrites the earlier value, and keys not in
   * options are skipped along with their values, so extra fields do not stop parsing.
   */
  public override fun fromJson(reader: JsonReader): TransitMetadata {
    var `time`: kotlin.Long? = null
    var `timeZone`: kotlin.String? = null
    var `readableTime`: kotlin.String? = null
    var `validityStart`: kotlin.String? = null
    var `validityEnd`: kotlin.String? = null
    var `completeValidityStart`: kotlin.String? = null
    var `completeValidityEnd`: kotlin.String? = null
    var `internalRequest`: kotlin.Boolean? = null
    var `lowerLeftLatitude`: kotlin.Double? = null
    var `lowerLeftLongitude`: kotlin.Double? = null
    var `upperRightLatitude`: kotlin.Double? = null
    var `upperRightLongitude`: kotlin.Double? = null
    var `boundingPolyLine`: kotlin.String? = null
    var `alertIds`: kotlin.collections.List<kotlin.String>? = null
    var `feedIds`: kotlin.collections.List<kotlin.String>? = null
    var `dayTypes`: kotlin.collections.Map<kotlin.String, kotlin.String>? = null
    // mask0 starts with all 32 bits set, and key index i clears bit i. A low bit still set
    // therefore means that key was absent and its constructor default applies. A key present with
    // a JSON null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next loop iteration would read
          // that value as a key.
          reader.skipValue()
        }
        0 -> {
          `time` = this.longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          `timeZone` = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          `readableTime` = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          `validityStart` = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          `validityEnd` = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          `completeValidityStart` = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          `completeValidityEnd` = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          `internalRequest` = this.booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          `lowerLeftLatitude` = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          `lowerLeftLongitude` = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          `upperRightLatitude` = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          `upperRightLongitude` = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          `boundingPolyLine` = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          `alertIds` = this.stringListAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          `feedIds` = this.stringListAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          `dayTypes` = this.stringMapAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        else -> {
        }
      }
    }
    // This consumes the closing brace so the reader sits after this object for any enclosing
    // parse.
    reader.endObject()
    // With all sixteen keys present, only the upper sixteen bits remain set, giving 0xffff0000. A
    // body with only time and dayTypes clears bits 0 and 15, giving 0xffff7ffe, so the reflective
    // path runs.
    if (mask0 == 0xffff0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TransitMetadata(
          `time`,
          `timeZone`,
          `readableTime`,
          `validityStart`,
          `validityEnd`,
          `completeValidityStart`,
          `completeValidityEnd`,
          `internalRequest`,
          `lowerLeftLatitude`,
          `lowerLeftLongitude`,
          `upperRightLatitude`,
          `upperRightLongitude`,
          `boundingPolyLine`,
          `alertIds`,
          `feedIds`,
          `dayTypes`,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TransitMetadata> = this.constructorRef ?:
          TransitMetadata::class.java.getDeclaredConstructor(kotlin.Long::class.javaObjectType,
          kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java,
          kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java,
          kotlin.Boolean::class.javaObjectType, kotlin.Double::class.javaObjectType,
          kotlin.Double::class.javaObjectType, kotlin.Double::class.javaObjectType,
          kotlin.Double::class.javaObjectType, kotlin.String::class.java,
          kotlin.collections.List::class.java, kotlin.collections.List::class.java,
          kotlin.collections.Map::class.java, kotlin.Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The constructor is cached only after a successful lookup. getDeclaredConstructor throws
        // NoSuchMethodException if the class's parameter types stop matching the list above.
        this.constructorRef = it
      }
      // For every set bit in the mask, Kotlin's synthetic constructor ignores the passed value and
      // uses that parameter's default, and the trailing null fills the marker slot. Every default
      // in TransitMetadata is null and the locals also start null, so both paths yield the same
      // field values.
      return localConstructor.newInstance(
          `time`,
          `timeZone`,
          `readableTime`,
          `validityStart`,
          `validityEnd`,
          `completeValidityStart`,
          `completeValidityEnd`,
          `internalRequest`,
          `lowerLeftLatitude`,
          `lowerLeftLongitude`,
          `upperRightLatitude`,
          `upperRightLongitude`,
          `boundingPolyLine`,
          `alertIds`,
          `feedIds`,
          `dayTypes`,
          mask0,
          null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TransitMetadata?): Unit {
    // A null root value is rejected here. Wrapping this adapter with nullSafe() writes JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null. Whether a null field's name and value
    // reach the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("time")
    this.longAdapter.toJson(writer, value_.time)
    writer.name("timeZone")
    this.stringAdapter.toJson(writer, value_.timeZone)
    writer.name("readableTime")
    this.stringAdapter.toJson(writer, value_.readableTime)
    writer.name("validityStart")
    this.stringAdapter.toJson(writer, value_.validityStart)
    writer.name("validityEnd")
    this.stringAdapter.toJson(writer, value_.validityEnd)
    writer.name("completeValidityStart")
    this.stringAdapter.toJson(writer, value_.completeValidityStart)
    writer.name("completeValidityEnd")
    this.stringAdapter.toJson(writer, value_.completeValidityEnd)
    writer.name("internalRequest")
    this.booleanAdapter.toJson(writer, value_.internalRequest)
    writer.name("lowerLeftLatitude")
    this.doubleAdapter.toJson(writer, value_.lowerLeftLatitude)
    writer.name("lowerLeftLongitude")
    this.doubleAdapter.toJson(writer, value_.lowerLeftLongitude)
    writer.name("upperRightLatitude")
    this.doubleAdapter.toJson(writer, value_.upperRightLatitude)
    writer.name("upperRightLongitude")
    this.doubleAdapter.toJson(writer, value_.upperRightLongitude)
    writer.name("boundingPolyLine")
    this.stringAdapter.toJson(writer, value_.boundingPolyLine)
    writer.name("alertIds")
    this.stringListAdapter.toJson(writer, value_.alertIds)
    writer.name("feedIds")
    this.stringListAdapter.toJson(writer, value_.feedIds)
    writer.name("dayTypes")
    this.stringMapAdapter.toJson(writer, value_.dayTypes)
    writer.endObject()
  }
}
