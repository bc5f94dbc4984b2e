/*
 * Converts PlannerError to and from a JSON object, using one delegate adapter per property that is
 * built once from the given Moshi. fromJson reads the keys in any order into locals while a
 * bitmask records which names appeared. It then builds the result through the primary constructor,
 * or through the Kotlin defaults constructor found by reflection and cached. toJson writes all six
 * names in a fixed order, and unknown input names are skipped.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlannerErrorJsonAdapter(moshi: Moshi) : JsonAdapter<PlannerError>() {
  /**
   * The order of these names fixes the indexes that selectName returns, from 0 for id to 5 for
   * msgFromMessage, matching the when branches and mask bits below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "msg", "message",
      "missing", "noPath", "msgFromMessage")

  /**
   * javaObjectType asks for the boxed Integer, whose Moshi adapter accepts and writes null instead
   * of failing.
   */
  private val idAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  private val msgAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  private val messageAdapter: JsonAdapter<PlannerError.Message?> =
      moshi.adapter(PlannerError.Message::class.java, emptySet(), "message")

  /**
   * The parameterized List<String> type makes the delegate check that every element is a string.
   */
  private val missingAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "missing")

  private val noPathAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "noPath")

  private val msgFromMessageAdapter: JsonAdapter<PlannerError.MsgFromMessage?> =
      moshi.adapter(PlannerError.MsgFromMessage::class.java, emptySet(), "msgFromMessage")

  @Volatile
  private var constructorRef: Constructor<PlannerError>? = null

  override fun fromJson(reader: JsonReader): PlannerError {
    var id: Int? = null
    var msg: String? = null
    var message: PlannerError.Message? = null
    var missing: List<String>? = null
    var noPath: Boolean? = null
    var msgFromMessage: PlannerError.MsgFromMessage? = null
    // Starts with all bits set, and each recognised name clears its bit (id is bit 0,
    // msgFromMessage is bit 5). A set bit therefore marks an absent key, while an explicit JSON
    // null still clears the bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name outside options, and the value after such a name must be
      // skipped to keep the reader aligned.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = idAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          msg = msgAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          message = messageAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          missing = missingAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          noPath = noPathAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          msgFromMessage = msgFromMessageAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
      }
    }
    reader.endObject()
    // True only when bits 0 to 5 are all clear. Example: input holding just id and msg gives
    // 0xfffffffc, which fails this test, so the defaults constructor fills the other four
    // properties with null.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters present - invoke the constructor directly.
      return PlannerError(
        id = id,
        msg = msg,
        message = message,
        missing = missing,
        noPath = noPath,
        msgFromMessage = msgFromMessage
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached).
      val localConstructor: Constructor<PlannerError> = this.constructorRef ?:
          PlannerError::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, PlannerError.Message::class.java, List::class.java,
          Boolean::class.javaObjectType, PlannerError.MsgFromMessage::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Two threads that decode at the same time may both look the constructor up, but
              // they store the same constructor.
              this.constructorRef = it
          }
      // The trailing arguments are the mask, which tells the synthetic constructor which
      // parameters take their defaults, and null for the marker parameter.
      return localConstructor.newInstance(
          id,
          msg,
          message,
          missing,
          noPath,
          msgFromMessage,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PlannerError?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is emitted even when its value is null, and the writer's serializeNulls setting
    // decides whether such null pairs stay in the output.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("msg")
    msgAdapter.toJson(writer, value.msg)
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.name("missing")
    missingAdapter.toJson(writer, value.missing)
    writer.name("noPath")
    noPathAdapter.toJson(writer, value.noPath)
    writer.name("msgFromMessage")
    msgFromMessageAdapter.toJson(writer, value.msgFromMessage)
    writer.endObject()
  }

  /**
   * 34 is the exact length of the built text: 21 characters for "GeneratedJsonAdapter(", 12 for
   * the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PlannerError").append(')') }
}
