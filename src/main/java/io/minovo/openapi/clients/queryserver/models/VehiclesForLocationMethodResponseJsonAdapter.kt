/*
 * Converts JSON objects to and from VehiclesForLocationMethodResponse for Moshi. fromJson reads
 * the object in one pass: it matches each key against the options table by index, parses the value
 * with that field's delegate adapter, and clears one bit of mask0. After endObject, the mask
 * decides between the plain constructor and a defaults constructor that is found reflectively and
 * cached in constructorRef. toJson writes the six keys in a fixed order through the same
 * delegates, which are fetched from the Moshi instance once, when the adapter is built.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VehiclesForLocationMethodResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VehiclesForLocationMethodResponse>() {
  /**
   * selectName returns an index into this list, and the when branches in fromJson rely on that
   * order (0 is currentTime, 5 is data). Reordering these names without reordering the branches
   * would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
      "status", "code", "text", "data")

  private val currentTimeAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "currentTime")

  /**
   * The version and code fields share this adapter, because both are nullable Int.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "version")

  private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val vehicleAdapter: JsonAdapter<TransitListEntryWithReferencesTransitVehicle?> =
      moshi.adapter(TransitListEntryWithReferencesTransitVehicle::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<VehiclesForLocationMethodResponse>? = null

  override fun fromJson(reader: JsonReader): VehiclesForLocationMethodResponse {
    var currentTime: Long? = null
    var version: Int? = null
    var status: Status? = null
    var code: Int? = null
    var text: String? = null
    var data: TransitListEntryWithReferencesTransitVehicle? = null
    // Starts with all 32 bits set. Each key found clears its own bit, from bit 0 for currentTime
    // to bit 5 for data, so a set bit means the field takes its default. A repeated key overwrites
    // the variable and clears a bit that is already clear.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          currentTime = currentTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          version = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          code = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          text = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          data = vehicleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Drops both the unknown key and its whole value, including nested objects, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is the starting mask with only the six low bits cleared, which means every key
    // appeared. Example: JSON holding only status and data gives -1 with bits 2 and 5 cleared,
    // 0xffffffdb. That fails this test and leaves bits 0, 1, 3 and 4 set for the reflective call.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VehiclesForLocationMethodResponse(
          currentTime = currentTime,
          version = version,
          status = status,
          code = code,
          text = text,
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<VehiclesForLocationMethodResponse> =
          this.constructorRef ?:
              VehiclesForLocationMethodResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          Int::class.javaObjectType, Status::class.java, Int::class.javaObjectType,
          String::class.java, TransitListEntryWithReferencesTransitVehicle::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
          }
      // mask0 tells the constructor which parameters to replace with defaults. The trailing null
      // fills the marker parameter that makes this constructor's signature distinct.
      return localConstructor.newInstance(
          currentTime, 
          version, 
          status, 
          code, 
          text, 
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: VehiclesForLocationMethodResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six keys are written every time. A null field is still passed to its delegate, so the
    // writer's serializeNulls setting decides whether the key appears as null or is dropped.
    writer.beginObject()
    writer.name("currentTime")
    currentTimeAdapter.toJson(writer, value.currentTime)
    writer.name("version")
    intAdapter.toJson(writer, value.version)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("data")
    vehicleAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * The capacity of 55 is the exact length of the result: 21 characters before the type name, 33
   * for the name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("VehiclesForLocationMethodResponse").append(')') }
}
