/*
 * Turns JSON objects into VehiclesForRouteMethodResponse values and back for Moshi. Reading is a
 * single loop: selectName maps each key to a branch, that field's delegate adapter parses the
 * value, and a bit is cleared in mask0. Once the object is closed, a fully cleared mask calls the
 * ordinary constructor. Any other mask goes through a defaults constructor that is fetched by
 * reflection on first use and kept in constructorRef. Writing emits the same six keys in fixed
 * order through the shared delegates, which are resolved from Moshi when the adapter is
 * constructed.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VehiclesForRouteMethodResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VehiclesForRouteMethodResponse>() {
  /**
   * The index of each name is the branch number used in fromJson, so this list and the when
   * branches must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
      "status", "code", "text", "data")

  private val currentTimeAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "currentTime")

  /**
   * A single Int adapter serves both version and code.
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
  private var constructorRef: Constructor<VehiclesForRouteMethodResponse>? = null

  override fun fromJson(reader: JsonReader): VehiclesForRouteMethodResponse {
    var currentTime: Long? = null
    var version: Int? = null
    var status: Status? = null
    var code: Int? = null
    var text: String? = null
    var data: TransitListEntryWithReferencesTransitVehicle? = null
    // Bit n stays set until the key at options index n is read, so any set bit marks a parameter
    // left to its default. Reading a key twice keeps only the later value.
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
          // The unknown key and its full value, nested structures included, are consumed together
          // so the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality holds only when bits 0 through 5 are all cleared. For example, a body with only
    // currentTime and text gives 0xffffffee, which fails this test. The reflective call then fills
    // version, status, code and data with defaults.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VehiclesForRouteMethodResponse(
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
      val localConstructor: Constructor<VehiclesForRouteMethodResponse> =
          this.constructorRef ?:
              VehiclesForRouteMethodResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          Int::class.javaObjectType, Status::class.java, Int::class.javaObjectType,
          String::class.java, TransitListEntryWithReferencesTransitVehicle::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
          }
      // The mask and a null marker follow the six values, matching the parameter list looked up
      // above.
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

  override fun toJson(writer: JsonWriter, value: VehiclesForRouteMethodResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null. The writer's serializeNulls setting then
    // decides whether null keys survive.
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
   * 52 is the exact length: 21 leading characters, 30 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("VehiclesForRouteMethodResponse").append(')') }
}
