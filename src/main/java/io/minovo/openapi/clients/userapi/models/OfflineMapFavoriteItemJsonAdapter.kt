/*
 * Reads and writes OfflineMapFavoriteItem as a JSON object with Moshi. fromJson walks the object's
 * keys, matches them against a fixed name table, and collects the three fields into locals. It
 * then builds the item in one of two ways. If displayName was present, it calls the plain
 * constructor. Otherwise it calls Kotlin's default-argument constructor, found by reflection and
 * cached, so displayName takes its declared default. toJson always writes all three keys in a
 * fixed order.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OfflineMapFavoriteItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<OfflineMapFavoriteItem>() {
  /**
   * The order here sets the indices selectName returns: 0 is id, 1 is mapId and 2 is displayName.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "mapId", "displayName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The nullable type lets an explicit JSON null for displayName through, while id and mapId
   * reject null.
   */
  private val displayNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  @Volatile
  private var constructorRef: Constructor<OfflineMapFavoriteItem>? = null

  public override fun fromJson(reader: JsonReader): OfflineMapFavoriteItem {
    var localConstructorRef = constructorRef
    var id: String? = null
    var mapId: String? = null
    var displayName: String? = null
    // All bits set tells the default-argument constructor to default every optional parameter; bit
    // 2 (value 4) belongs to displayName, the third parameter.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null throws here at once, while an absent key is only caught after the
          // object ends.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          mapId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mapId", "mapId",
              reader)
        }
        2 -> {
          displayName = displayNameAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        -1 -> {
          // Keys outside the table are skipped together with their values, so extra server fields
          // do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A cleared bit marks a defaulted parameter that was read; -5 means no default is needed
    if (mask == -5) {
      return OfflineMapFavoriteItem(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          mapId = mapId ?: throw Util.missingProperty("mapId", "mapId", reader),
          displayName = displayName
      )
    }

    @Suppress("UNCHECKED_CAST")
    if (localConstructorRef == null) {
      localConstructorRef =
          OfflineMapFavoriteItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }

    // Example: {"id":"a","mapId":"m"} leaves mask at -1, so displayName falls back to its default.
    return localConstructorRef.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        mapId ?: throw Util.missingProperty("mapId", "mapId", reader),
        displayName,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: OfflineMapFavoriteItem?) {
    // Null must be handled by wrapping this adapter with nullSafe(), not here.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)

    writer.name("mapId")
    stringAdapter.toJson(writer, value.mapId)

    writer.name("displayName")
    displayNameAdapter.toJson(writer, value.displayName)

    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("OfflineMapFavoriteItem").append(')') }
}
