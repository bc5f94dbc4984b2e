/*
 * Converts TicketingLocation to and from JSON with Moshi, delegating each property to a nested
 * adapter fetched once from the Moshi instance at construction. fromJson matches keys against a
 * fixed option table, keeps each value in a local and clears one bit of mask0 per key seen. When
 * all seventeen keys were present, it calls the constructor directly; otherwise it reflectively
 * calls the defaults-aware constructor with the mask, so absent properties take their declared
 * defaults. toJson writes the keys in the same fixed order. The option table's indices, the when
 * branches and the bit positions must stay aligned.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

class TicketingLocationJsonAdapter(moshi: Moshi) : JsonAdapter<TicketingLocation>() {
  /**
   * selectName returns a position in this table, so 0 is id and 16 is lastModified; the when
   * branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
      "state", "visible", "place", "address", "description", "operator", "lat",
      "lon", "cashAccepted", "creditCardsAccepted", "passIdCreation",
      "ticketPassExchange", "openingPeriods", "products", "lastModified")

  /**
   * One String adapter serves id, place, address, description and operator, just as booleanAdapter
   * serves all five flags and doubleAdapter both coordinates.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<TicketingLocation.Type?> =
      moshi.adapter(TicketingLocation.Type::class.java, emptySet(), "type")

  private val stateAdapter: JsonAdapter<TicketingLocation.State?> =
      moshi.adapter(TicketingLocation.State::class.java, emptySet(), "state")

  /**
   * javaObjectType asks for the boxed Boolean type, which matches the nullable properties.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "visible")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "lat")

  private val openingPeriodsAdapter: JsonAdapter<List<TicketingPeriod>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TicketingPeriod::class.java),
      emptySet(), "openingPeriods")

  private val productsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "products")

  private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "lastModified")

  @Volatile
  private var constructorRef: Constructor<TicketingLocation>? = null

  override fun fromJson(reader: JsonReader): TicketingLocation? {
    var locationId: String? = null
    var type: TicketingLocation.Type? = null
    var state: TicketingLocation.State? = null
    var visible: Boolean? = null
    var place: String? = null
    var address: String? = null
    var description: String? = null
    var operator: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var cashAccepted: Boolean? = null
    var creditCardsAccepted: Boolean? = null
    var passIdCreation: Boolean? = null
    var ticketPassExchange: Boolean? = null
    var openingPeriods: List<TicketingPeriod>? = null
    var products: List<String>? = null
    var lastModified: Instant? = null
    // Starts with all 32 bits set. Each key seen clears its own bit, so a bit still set afterwards
    // means that key was absent. A key present with a JSON null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the name is not in options; the unknown key and its value are skipped, so extra
      // fields are ignored.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {

          locationId = stringAdapter.fromJson(reader)
          // Clears bit 0; the branches that follow clear bits 1 to 16 in option order, e.g. lat
          // (index 8) clears bit 8 with 0xfffffeff.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {

          type = typeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {

          state = stateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {

          visible = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {

          place = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {

          address = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {

          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {

          operator = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {

          latitude = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {

          longitude = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {

          cashAccepted = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {

          creditCardsAccepted = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {

          passIdCreation = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {

          ticketPassExchange = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {

          openingPeriods = openingPeriodsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {

          products = productsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {

          lastModified = instantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
      }
    }
    reader.endObject()

   // 0xfffe0000 is the start value with the low 17 bits cleared, meaning every key appeared and no
   // default is needed.
   return if (mask0 == 0xfffe0000.toInt()) {

      TicketingLocation(
        id = locationId,
        type = type,
        state = state,
        visible = visible,
        place = place,
        address = address,
        description = description,
        operator = operator,
        lat = latitude,
        lon = longitude,
        cashAccepted = cashAccepted,
        creditCardsAccepted = creditCardsAccepted,
        passIdCreation = passIdCreation,
        ticketPassExchange = ticketPassExchange,
        openingPeriods = openingPeriods,
        products = products,
        lastModified = lastModified
      )
    } else {

      // Otherwise, the constructor taking the 17 properties plus an int mask and a marker is
      // looked up once and cached. Example: {"id":"a","lat":1.0} clears bits 0 and 8, giving
      // 0xfffffefe, and the bits still set tell the constructor to use the null defaults for the
      // other fifteen properties.
      val localConstructor: Constructor<TicketingLocation> = this.constructorRef ?:
          TicketingLocation::class.java.getDeclaredConstructor(String::class.java,
          TicketingLocation.Type::class.java, TicketingLocation.State::class.java,
          Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, List::class.java, List::class.java, Instant::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // Arguments follow the declared parameter order; the trailing null fills the marker slot.
      localConstructor.newInstance(
          locationId,
          type,
          state,
          visible,
          place,
          address,
          description,
          operator,
          latitude,
          longitude,
          cashAccepted,
          creditCardsAccepted,
          passIdCreation,
          ticketPassExchange,
          openingPeriods,
          products,
          lastModified,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected; callers must wrap the adapter with nullSafe() to write null.
   */
  override fun toJson(writer: JsonWriter, value: TicketingLocation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether such keys appear in the output
    // depends on the writer's null-serialization setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("state")
    stateAdapter.toJson(writer, value.state)
    writer.name("visible")
    booleanAdapter.toJson(writer, value.visible)
    writer.name("place")
    stringAdapter.toJson(writer, value.place)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("operator")
    stringAdapter.toJson(writer, value.operator)
    writer.name("lat")
    doubleAdapter.toJson(writer, value.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value.lon)
    writer.name("cashAccepted")
    booleanAdapter.toJson(writer, value.cashAccepted)
    writer.name("creditCardsAccepted")
    booleanAdapter.toJson(writer, value.creditCardsAccepted)
    writer.name("passIdCreation")
    booleanAdapter.toJson(writer, value.passIdCreation)
    writer.name("ticketPassExchange")
    booleanAdapter.toJson(writer, value.ticketPassExchange)
    writer.name("openingPeriods")
    openingPeriodsAdapter.toJson(writer, value.openingPeriods)
    writer.name("products")
    productsAdapter.toJson(writer, value.products)
    writer.name("lastModified")
    instantAdapter.toJson(writer, value.lastModified)
    writer.endObject()
  }

  override fun toString(): String {
    // 39 is the exact length of GeneratedJsonAdapter(TicketingLocation), 21 + 17 + 1 characters,
    // and serves as the builder's initial capacity.
    return buildString(39) {
      append("GeneratedJsonAdapter(").append("TicketingLocation").append(')')
    }
  }
}
