/*
 * Converts PlaceData objects to and from JSON with Moshi, using one shared adapter per value type
 * for every field of that type. fromJson walks the object's keys and matches each against a fixed
 * list of twenty names. For each match it reads the value and clears that name's bit in a 32-bit
 * mask, and it skips unknown keys. When all twenty keys were seen it calls the ordinary
 * constructor; otherwise it uses a reflectively found constructor that takes the mask, cached in
 * constructorRef. toJson writes the twenty keys back in the same order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaceDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaceData>() {
  /**
   * selectName returns the position in this list, so "housenumber" at index 8 goes to housenumber
   * and clears bit 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "vertex", "name", "country",
      "city", "postcode", "district", "street", "housenumber", "category", "importance", "lat",
      "lon", "routeIds", "locationSubType", "source", "score", "type", "mainTitle", "subTitle")

  /**
   * One instance reads and writes all fifteen String fields; its nullable type lets a JSON null
   * come back as null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Boxed Double so a missing or null number can be held; shared by importance, lat and lon.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "importance")

  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "routeIds")

  /**
   * Boxed Int for score, so null stays distinct from zero.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "score")

  /**
   * Filled by the first fromJson call that needs the mask constructor; volatile so other threads
   * see it, and concurrent first calls at worst each look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PlaceData>? = null

  /**
   * 31 is the exact length of "GeneratedJsonAdapter(PlaceData)": 21 + 9 + 1 characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PlaceData").append(')') }

  override fun fromJson(reader: JsonReader): PlaceData? {
    var id: String? = null
    var vertex: String? = null
    var name: String? = null
    var country: String? = null
    var city: String? = null
    var postcode: String? = null
    var district: String? = null
    var street: String? = null
    var housenumber: String? = null
    var category: String? = null
    var importance: Double? = null
    var lat: Double? = null
    var lon: Double? = null
    var routeIds: List<String>? = null
    var locationSubType: String? = null
    var source: String? = null
    var score: Int? = null
    var type: String? = null
    var mainTitle: String? = null
    var subTitle: String? = null
    // Starts with all 32 bits set; reading option i clears bit i, so a set bit below 20 marks a
    // key that never appeared. A key given twice keeps the later value, and its bit stays cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for any name not in options, which the last branch handles.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // 0xfffffffe is every bit but bit 0; each later branch clears the next bit, e.g. case 11
          // (lat) uses 0xfffff7ff, clearing bit 11. A key present with JSON null still clears its
          // bit, so null is passed rather than the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          vertex = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          country = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          city = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          postcode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          district = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          street = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          housenumber = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          category = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          importance = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          lat = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          lon = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          routeIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          locationSubType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          source = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          score = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          mainTitle = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          subTitle = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfff00000 has exactly the low 20 bits cleared, meaning every key was read and no parameter
    // needs its default.
    if (mask0 == 0xfff00000.toInt()) {
      return PlaceData(
        id = id,
        vertex = vertex,
        name = name,
        country = country,
        city = city,
        postcode = postcode,
        district = district,
        street = street,
        housenumber = housenumber,
        category = category,
        importance = importance,
        lat = lat,
        lon = lon,
        routeIds = routeIds,
        locationSubType = locationSubType,
        source = source,
        score = score,
        type = type,
        mainTitle = mainTitle,
        subTitle = subTitle
      )
    } else {
      // Looks up the constructor taking the twenty fields plus an int mask and the marker type;
      // the parameter types must match PlaceData's declaration in order, or getDeclaredConstructor
      // throws NoSuchMethodException.
      val localConstructor: Constructor<PlaceData> = this.constructorRef ?:
          PlaceData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
              List::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each set mask bit makes that parameter take its declared default instead of the passed
      // value. Example: only id and lat present gives mask0 = 0xfffff7fe, so every parameter
      // except id and lat uses its default; the trailing null fills the marker slot.
      return localConstructor.newInstance(
        id,
        vertex,
        name,
        country,
        city,
        postcode,
        district,
        street,
        housenumber,
        category,
        importance,
        lat,
        lon,
        routeIds,
        locationSubType,
        source,
        score,
        type,
        mainTitle,
        subTitle,
        mask0,
        null
      )
    }
  }

  /**
   * A null property is still passed to its adapter; whether its key appears in the output depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: PlaceData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Key order matches options, so output read back by fromJson maps every key to the same
    // property.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)

    writer.name("vertex")
    stringAdapter.toJson(writer, value.vertex)

    writer.name("name")
    stringAdapter.toJson(writer, value.name)

    writer.name("country")
    stringAdapter.toJson(writer, value.country)

    writer.name("city")
    stringAdapter.toJson(writer, value.city)

    writer.name("postcode")
    stringAdapter.toJson(writer, value.postcode)

    writer.name("district")
    stringAdapter.toJson(writer, value.district)

    writer.name("street")
    stringAdapter.toJson(writer, value.street)

    writer.name("housenumber")
    stringAdapter.toJson(writer, value.housenumber)

    writer.name("category")
    stringAdapter.toJson(writer, value.category)

    writer.name("importance")
    doubleAdapter.toJson(writer, value.importance)

    writer.name("lat")
    doubleAdapter.toJson(writer, value.lat)

    writer.name("lon")
    doubleAdapter.toJson(writer, value.lon)

    writer.name("routeIds")
    listOfStringAdapter.toJson(writer, value.routeIds)

    writer.name("locationSubType")
    stringAdapter.toJson(writer, value.locationSubType)

    writer.name("source")
    stringAdapter.toJson(writer, value.source)

    writer.name("score")
    integerAdapter.toJson(writer, value.score)

    writer.name("type")
    stringAdapter.toJson(writer, value.type)

    writer.name("mainTitle")
    stringAdapter.toJson(writer, value.mainTitle)

    writer.name("subTitle")
    stringAdapter.toJson(writer, value.subTitle)

    writer.endObject()
  }
}
