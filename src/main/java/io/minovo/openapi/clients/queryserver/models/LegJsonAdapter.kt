/*
 * Converts between JSON objects and Leg values with Moshi, reading and writing the 46 keys named
 * in options. fromJson walks the object's keys and hands each value to a delegate adapter that the
 * Moshi instance supplied at construction. It records which keys appeared in two 32-bit masks.
 * When every key was present it calls Leg's constructor directly; otherwise it calls Kotlin's
 * default-arguments constructor through reflection, passing those masks so absent properties take
 * Leg's declared defaults. toJson writes all 46 properties in one fixed order.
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

class LegJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Leg>() {
  /**
   * Key names in the order that selectName reports as indexes 0 to 45. Each index must match a
   * branch in fromJson and the bit that branch clears, so inserting or reordering a name shifts
   * every later branch and mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime",
      "departureDelay", "arrivalDelay", "realTime", "distance", "pathway", "mode", "agencyName",
      "agencyUrl", "agencyTimeZoneOffset", "routeColor", "routeType", "routeId", "routeTextColor",
      "interlineWithPreviousLeg", "tripShortName", "tripBlockId", "headsign", "agencyId", "tripId",
      "serviceDate", "from", "to", "legGeometry", "legElevation", "alertIds", "routeShortName",
      "routeLongName", "boardRule", "alightRule", "rentedBike", "transitBike", "wait", "routeIds",
      "tripIds", "hasAlertInPattern", "generalizedCost", "requiresBooking", "onBoardAccess",
      "vertex", "duration", "timeZone", "transitLeg", "intermediateStops", "steps")

  /**
   * Delegate adapters are looked up once per value type rather than once per property, so
   * instantAdapter serves both startTime and endTime. The last argument is just the first property
   * that uses the adapter.
   */
  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "startTime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "departureDelay")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "realTime")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "distance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mode")

  private val placeAdapter: JsonAdapter<Place> = moshi.adapter(Place::class.java, emptySet(), "from")

  private val polylineAdapter: JsonAdapter<EncodedPolylineBean> = moshi.adapter(
      EncodedPolylineBean::class.java, emptySet(), "legGeometry")

  /**
   * The element type reaches Moshi only through Types.newParameterizedType, so this adapter parses
   * each element as ElevationPoint rather than as an untyped map.
   */
  private val elevationListAdapter: JsonAdapter<List<ElevationPoint>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, ElevationPoint::class.java), emptySet(), "legElevation")

  /**
   * Shared by alertIds, routeIds and tripIds, which all hold lists of strings.
   */
  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "alertIds")

  private val waitAdapter: JsonAdapter<Leg.Wait> = moshi.adapter(Leg.Wait::class.java, emptySet(), "wait")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "duration")

  private val timeZoneAdapter: JsonAdapter<LegTimeZone> = moshi.adapter(LegTimeZone::class.java, emptySet(),
      "timeZone")

  private val placeListAdapter: JsonAdapter<List<Place>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Place::class.java), emptySet(), "intermediateStops")

  private val walkStepListAdapter: JsonAdapter<List<WalkStep>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, WalkStep::class.java), emptySet(), "steps")

  /**
   * Cache for Leg's default-arguments constructor, filled by the first fromJson call that lacks a
   * key. Volatile makes a stored reference visible to other threads; if two threads race, both
   * look it up and either stored result works the same.
   */
  @Volatile
  private var constructorRef: Constructor<Leg>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Leg)"

  /**
   * Reads one JSON object into a Leg. No key is required here, so an empty object {} leaves both
   * masks at -1 and builds a Leg entirely from defaults through the reflective path.
   */
  override fun fromJson(reader: JsonReader): Leg {
    reader.beginObject()
    // Each mask starts with all bits set, meaning "use the default". Reading key index i clears
    // bit i of mask0 when i is below 32, or bit i-32 of mask1 otherwise. A key that appears with a
    // JSON null still clears its bit, so that property gets null rather than its default.
    var mask0: Int = -1
    var mask1: Int = -1
    // A null left in one of these holders after the loop could mean either "absent" or "explicit
    // null", which is why presence is tracked separately in the masks.
    var startTime: Instant? = null
    var endTime: Instant? = null
    var departureDelay: Int? = null
    var arrivalDelay: Int? = null
    var realTime: Boolean? = null
    var distance: Double? = null
    var pathway: Boolean? = null
    var mode: String? = null
    var agencyName: String? = null
    var agencyUrl: String? = null
    var agencyTimeZoneOffset: Int? = null
    var routeColor: String? = null
    var routeType: Int? = null
    var routeId: String? = null
    var routeTextColor: String? = null
    var interlineWithPreviousLeg: Boolean? = null
    var tripShortName: String? = null
    var tripBlockId: String? = null
    var headsign: String? = null
    var agencyId: String? = null
    var tripId: String? = null
    var serviceDate: String? = null
    var from: Place? = null
    var to: Place? = null
    var legGeometry: EncodedPolylineBean? = null
    var legElevation: List<ElevationPoint>? = null
    var alertIds: List<String>? = null
    var routeShortName: String? = null
    var routeLongName: String? = null
    var boardRule: String? = null
    var alightRule: String? = null
    var rentedBike: Boolean? = null
    var transitBike: Boolean? = null
    var wait: Leg.Wait? = null
    var routeIds: List<String>? = null
    var tripIds: List<String>? = null
    var hasAlertInPattern: Boolean? = null
    var generalizedCost: Int? = null
    var requiresBooking: Boolean? = null
    var onBoardAccess: Boolean? = null
    var vertex: String? = null
    var duration: Long? = null
    var timeZone: LegTimeZone? = null
    var transitLeg: Boolean? = null
    var intermediateStops: List<Place>? = null
    var steps: List<WalkStep>? = null
    // Keys may arrive in any order. A duplicate key overwrites the earlier value, and its bit is
    // already clear.
    while (reader.hasNext()) {
      // selectName returns the index into options for a known key, or -1 for any other key.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so an unknown key with a structured
          // value does not leave the reader out of step.
          reader.skipValue()
        }
        0 -> {
          startTime = instantAdapter.fromJson(reader)
          // Example: 0xfffffffe is every bit except bit 0, so after reading startTime mask0 goes
          // from -1 to -2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          endTime = instantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          departureDelay = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          arrivalDelay = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          realTime = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          distance = doubleAdapter.fromJson(reader)
          // distance is index 5, and 0xffffffdf equals ~(1 shl 5), which is ~32, so only bit 5 is
          // cleared.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          pathway = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          mode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          agencyName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          agencyUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          agencyTimeZoneOffset = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          routeColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          routeType = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          routeId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          routeTextColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          interlineWithPreviousLeg = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          tripShortName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          tripBlockId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          headsign = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          agencyId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          tripId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          serviceDate = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          from = placeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          to = placeAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          legGeometry = polylineAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          legElevation = elevationListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          alertIds = stringListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          routeShortName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          routeLongName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          boardRule = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          alightRule = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          rentedBike = booleanAdapter.fromJson(reader)
          // Index 31 clears the top bit. Once all keys 0 to 31 have been read, mask0 becomes
          // exactly 0.
          mask0 = mask0 and 0x7fffffff.toInt()
        }
        32 -> {
          transitBike = booleanAdapter.fromJson(reader)
          // Index 32 starts over at bit 0 of mask1, because Kotlin's default-arguments constructor
          // takes one Int mask for each group of 32 parameters.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          wait = waitAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          routeIds = stringListAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          tripIds = stringListAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          hasAlertInPattern = booleanAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        37 -> {
          generalizedCost = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        38 -> {
          requiresBooking = booleanAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        39 -> {
          onBoardAccess = booleanAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffff7f.toInt()
        }
        40 -> {
          vertex = stringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffeff.toInt()
        }
        41 -> {
          duration = longAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffdff.toInt()
        }
        42 -> {
          timeZone = timeZoneAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffbff.toInt()
        }
        43 -> {
          transitLeg = booleanAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffff7ff.toInt()
        }
        44 -> {
          intermediateStops = placeListAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffefff.toInt()
        }
        45 -> {
          steps = walkStepListAdapter.fromJson(reader)
          // steps is index 45, the last key, and clears bit 13 of mask1. Bits 14 and above of
          // mask1 stay set because no key maps to them.
          mask1 = mask1 and 0xffffdfff.toInt()
        }
      }
    }
    // endObject expects the reader to be at the closing brace. That holds because every branch,
    // including the skip branch, consumes exactly one name-value pair.
    reader.endObject()
    // 0xffffc000 is mask1 with its low 14 bits cleared, one bit for each key from 32 to 45. Both
    // tests pass only when all 46 keys were seen. For example, if only steps is missing, mask1
    // stays at 0xffffe000 and control falls through to the reflective path.
    if (mask0 == 0 && mask1 == 0xffffc000.toInt()) {
      // Every key was present, so no default is needed and the primary constructor is called
      // directly, with no reflection.
      return Leg(
          startTime = startTime,
          endTime = endTime,
          departureDelay = departureDelay,
          arrivalDelay = arrivalDelay,
          realTime = realTime,
          distance = distance,
          pathway = pathway,
          mode = mode,
          agencyName = agencyName,
          agencyUrl = agencyUrl,
          agencyTimeZoneOffset = agencyTimeZoneOffset,
          routeColor = routeColor,
          routeType = routeType,
          routeId = routeId,
          routeTextColor = routeTextColor,
          interlineWithPreviousLeg = interlineWithPreviousLeg,
          tripShortName = tripShortName,
          tripBlockId = tripBlockId,
          headsign = headsign,
          agencyId = agencyId,
          tripId = tripId,
          serviceDate = serviceDate,
          from = from,
          to = to,
          legGeometry = legGeometry,
          legElevation = legElevation,
          alertIds = alertIds,
          routeShortName = routeShortName,
          routeLongName = routeLongName,
          boardRule = boardRule,
          alightRule = alightRule,
          rentedBike = rentedBike,
          transitBike = transitBike,
          wait = wait,
          routeIds = routeIds,
          tripIds = tripIds,
          hasAlertInPattern = hasAlertInPattern,
          generalizedCost = generalizedCost,
          requiresBooking = requiresBooking,
          onBoardAccess = onBoardAccess,
          vertex = vertex,
          duration = duration,
          timeZone = timeZone,
          transitLeg = transitLeg,
          intermediateStops = intermediateStops,
          steps = steps
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<Leg>? = constructorRef
      // Reads the volatile field once into a local, so the null check and the later call use the
      // same reference.
      if (localConstructor == null) {
        // The parameter list must mirror Leg's default-arguments constructor exactly. It lists the
        // 46 property types in declaration order, with generic lists erased to List, then two
        // primitive Int masks, then the marker class obtained through Util. If a Leg property is
        // added, removed or retyped, this list, the newInstance arguments and the masks must all
        // change together, or the lookup throws NoSuchMethodException.
        localConstructor =
            Leg::class.java.getDeclaredConstructor(Instant::class.java, Instant::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                Double::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, String::class.java,
                String::class.java, Boolean::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Place::class.java, Place::class.java,
                EncodedPolylineBean::class.java, List::class.java, List::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Leg.Wait::class.java,
                List::class.java, List::class.java, Boolean::class.javaObjectType,
                Int::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, String::class.java, Long::class.javaObjectType,
                LegTimeZone::class.java, Boolean::class.javaObjectType, List::class.java,
                List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Stores the constructor so later calls with missing keys skip the lookup. Nothing in the
        // shown code ever resets it.
        constructorRef = localConstructor
      }
      // Arguments follow the same order, with the two masks in the mask positions and null for the
      // marker. For each set bit, the constructor ignores the value passed in and uses Leg's
      // default instead. Exceptions thrown inside the constructor reach the caller wrapped by
      // reflection.
      return localConstructor.newInstance(startTime, endTime, departureDelay, arrivalDelay,
              realTime, distance, pathway, mode, agencyName, agencyUrl, agencyTimeZoneOffset,
              routeColor, routeType, routeId, routeTextColor, interlineWithPreviousLeg, tripShortName,
              tripBlockId, headsign, agencyId, tripId, serviceDate, from, to, legGeometry,
              legElevation, alertIds, routeShortName, routeLongName, boardRule, alightRule,
              rentedBike, transitBike, wait, routeIds, tripIds, hasAlertInPattern, generalizedCost,
              requiresBooking, onBoardAccess, vertex, duration, timeZone, transitLeg,
              intermediateStops, steps, mask0, mask1, null)
    }
  }

  /**
   * Writes every Leg property under its JSON key, in the same order as options, whether or not the
   * value is null. A null value is handed to the delegate adapter, and whether the key then
   * appears in the output depends on that adapter and on the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value_: Leg?) {
    if (value_ == null) {
      // A null Leg is rejected here. Callers that need a JSON null must use the nullSafe wrapper
      // that the message names.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startTime")
    // Instant text comes from whatever adapter the Moshi instance provides for Instant; this class
    // does not choose that format.
    instantAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    instantAdapter.toJson(writer, value_.endTime)
    writer.name("departureDelay")
    intAdapter.toJson(writer, value_.departureDelay)
    writer.name("arrivalDelay")
    intAdapter.toJson(writer, value_.arrivalDelay)
    writer.name("realTime")
    booleanAdapter.toJson(writer, value_.realTime)
    writer.name("distance")
    doubleAdapter.toJson(writer, value_.distance)
    writer.name("pathway")
    booleanAdapter.toJson(writer, value_.pathway)
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("agencyName")
    stringAdapter.toJson(writer, value_.agencyName)
    writer.name("agencyUrl")
    stringAdapter.toJson(writer, value_.agencyUrl)
    writer.name("agencyTimeZoneOffset")
    intAdapter.toJson(writer, value_.agencyTimeZoneOffset)
    writer.name("routeColor")
    stringAdapter.toJson(writer, value_.routeColor)
    writer.name("routeType")
    intAdapter.toJson(writer, value_.routeType)
    writer.name("routeId")
    stringAdapter.toJson(writer, value_.routeId)
    writer.name("routeTextColor")
    stringAdapter.toJson(writer, value_.routeTextColor)
    writer.name("interlineWithPreviousLeg")
    booleanAdapter.toJson(writer, value_.interlineWithPreviousLeg)
    writer.name("tripShortName")
    stringAdapter.toJson(writer, value_.tripShortName)
    writer.name("tripBlockId")
    stringAdapter.toJson(writer, value_.tripBlockId)
    writer.name("headsign")
    stringAdapter.toJson(writer, value_.headsign)
    writer.name("agencyId")
    stringAdapter.toJson(writer, value_.agencyId)
    writer.name("tripId")
    stringAdapter.toJson(writer, value_.tripId)
    writer.name("serviceDate")
    stringAdapter.toJson(writer, value_.serviceDate)
    writer.name("from")
    placeAdapter.toJson(writer, value_.from)
    writer.name("to")
    placeAdapter.toJson(writer, value_.to)
    writer.name("legGeometry")
    polylineAdapter.toJson(writer, value_.legGeometry)
    writer.name("legElevation")
    elevationListAdapter.toJson(writer, value_.legElevation)
    writer.name("alertIds")
    stringListAdapter.toJson(writer, value_.alertIds)
    writer.name("routeShortName")
    stringAdapter.toJson(writer, value_.routeShortName)
    writer.name("routeLongName")
    stringAdapter.toJson(writer, value_.routeLongName)
    writer.name("boardRule")
    stringAdapter.toJson(writer, value_.boardRule)
    writer.name("alightRule")
    stringAdapter.toJson(writer, value_.alightRule)
    writer.name("rentedBike")
    booleanAdapter.toJson(writer, value_.rentedBike)
    writer.name("transitBike")
    booleanAdapter.toJson(writer, value_.transitBike)
    writer.name("wait")
    waitAdapter.toJson(writer, value_.wait)
    writer.name("routeIds")
    stringListAdapter.toJson(writer, value_.routeIds)
    writer.name("tripIds")
    stringListAdapter.toJson(writer, value_.tripIds)
    writer.name("hasAlertInPattern")
    booleanAdapter.toJson(writer, value_.hasAlertInPattern)
    writer.name("generalizedCost")
    intAdapter.toJson(writer, value_.generalizedCost)
    writer.name("requiresBooking")
    booleanAdapter.toJson(writer, value_.requiresBooking)
    writer.name("onBoardAccess")
    booleanAdapter.toJson(writer, value_.onBoardAccess)
    writer.name("vertex")
    stringAdapter.toJson(writer, value_.vertex)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("timeZone")
    timeZoneAdapter.toJson(writer, value_.timeZone)
    writer.name("transitLeg")
    booleanAdapter.toJson(writer, value_.transitLeg)
    writer.name("intermediateStops")
    placeListAdapter.toJson(writer, value_.intermediateStops)
    writer.name("steps")
    walkStepListAdapter.toJson(writer, value_.steps)
    // Each name call above is followed by exactly one value write, which JsonWriter needs before
    // it can close the object.
    writer.endObject()
  }
}
