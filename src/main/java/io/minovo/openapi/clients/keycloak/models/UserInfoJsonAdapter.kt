/*
 * Converts between JSON objects and UserInfo using Moshi, mapping the snake_case JSON keys to the
 * constructor parameters. fromJson reads keys in any order into local nullable slots, rejects
 * explicit nulls and missing keys for every field except transportModes, then builds the object
 * one of two ways depending on whether transportModes appeared. toJson writes all nine keys in a
 * fixed order. The adapters for each field type and the cached reflective constructor are created
 * once per instance and reused across calls.
 */
package io.minovo.openapi.clients.keycloak.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserInfo>() {
  /**
   * The position of each key here is the index selectName returns, so the when branches in
   * fromJson must keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sub", "email_verified", "name",
      "preferred_username", "locale", "given_name", "family_name", "email", "transportModes")

  /**
   * This one String adapter is reused for all six string fields, both when reading and when
   * writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "sub")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "emailVerified")

  private val userLocaleAdapter: JsonAdapter<UserLocale> =
      moshi.adapter<UserLocale>(UserLocale::class.java, emptySet(), "locale")

  private val transportModesAdapter: JsonAdapter<List<TransportMode>?> =
      moshi.adapter<List<TransportMode>?>(Types.newParameterizedType(List::class.java,
      TransportMode::class.java), emptySet(), "transportModes")

  @Volatile
  private var constructorRef: Constructor<UserInfo>? = null

  override fun fromJson(reader: JsonReader): UserInfo {
    var sub: String? = null
    var emailVerified: Boolean? = null
    var name: String? = null
    var preferredUsername: String? = null
    var locale: UserLocale? = null
    var givenName: String? = null
    var familyName: String? = null
    var email: String? = null
    var transportModes: List<TransportMode>? = null
    // Each bit set to 1 tells the synthetic constructor to use that parameter's default value. Bit
    // 8 (0x100) belongs to transportModes, the ninth parameter, and starts set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice and the later value wins.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here, while a key that never appears
        // fails later through missingProperty.
        0 -> sub = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sub", "sub", reader)
        1 -> emailVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailVerified", "email_verified", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> preferredUsername = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preferredUsername", "preferred_username", reader)
        4 -> locale = userLocaleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale", reader)
        5 -> givenName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("givenName", "given_name", reader)
        6 -> familyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("familyName", "family_name", reader)
        7 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
        8 -> {
          transportModes = transportModesAdapter.fromJson(reader)
          // A present key clears bit 8 even when its value is null, so null is then passed as an
          // explicit argument. For example, -1 (0xffffffff) becomes 0xfffffeff.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The key has to be consumed before its value can be skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality holds only when the transportModes key was read. Without that key mask0 stays -1,
    // and the reflective path below applies the declared default of null.
    if (mask0 == 0xfffffeff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserInfo(
          sub = sub ?: throw Util.missingProperty("sub", "sub", reader),
          emailVerified = emailVerified ?: throw Util.missingProperty("emailVerified",
          "email_verified", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          preferredUsername = preferredUsername ?: throw Util.missingProperty("preferredUsername",
          "preferred_username", reader),
          locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
          givenName = givenName ?: throw Util.missingProperty("givenName", "given_name", reader),
          familyName = familyName ?: throw Util.missingProperty("familyName", "family_name",
          reader),
          email = email ?: throw Util.missingProperty("email", "email", reader),
          transportModes = transportModes
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?: UserInfo::class.java.getDeclaredConstructor(
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          String::class.java, UserLocale::class.java, String::class.java, String::class.java,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask and null fill the synthetic constructor's bitmask and marker parameters.
      return localConstructor.newInstance(sub ?: throw Util.missingProperty("sub", "sub", reader),
          emailVerified ?: throw Util.missingProperty("emailVerified", "email_verified", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          preferredUsername ?: throw Util.missingProperty("preferredUsername", "preferred_username",
          reader), locale ?: throw Util.missingProperty("locale", "locale", reader),
          givenName ?: throw Util.missingProperty("givenName", "given_name", reader),
          familyName ?: throw Util.missingProperty("familyName", "family_name", reader),
          email ?: throw Util.missingProperty("email", "email", reader), transportModes, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserInfo?) {
    // Null input is rejected; nullSafe() wraps the adapter so that it writes a JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sub")
    stringAdapter.toJson(writer, value_.sub)
    writer.name("email_verified")
    booleanAdapter.toJson(writer, value_.emailVerified)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("preferred_username")
    stringAdapter.toJson(writer, value_.preferredUsername)
    writer.name("locale")
    userLocaleAdapter.toJson(writer, value_.locale)
    writer.name("given_name")
    stringAdapter.toJson(writer, value_.givenName)
    writer.name("family_name")
    stringAdapter.toJson(writer, value_.familyName)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("transportModes")
    // A null list is handed to the adapter as is, so whether the key shows up in the output
    // depends on how the writer handles nulls.
    transportModesAdapter.toJson(writer, value_.transportModes)
    writer.endObject()
  }

  /**
   * The 30 passed to buildString is only the starting capacity.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("UserInfo").append(')') }
}
