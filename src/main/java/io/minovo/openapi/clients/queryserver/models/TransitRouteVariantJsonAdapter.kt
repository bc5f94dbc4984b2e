/*
 * Converts TransitRouteVariant to and from a JSON object. fromJson matches each key against a
 * fixed name table and hands the value to a per-type adapter taken from the Moshi instance. It
 * records which keys appeared in a bitmask. When all 13 keys are present it calls the constructor
 * directly; otherwise it calls Kotlin's default-argument constructor through reflection, and that
 * constructor is cached in constructorRef. toJson writes all 13 names in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class TransitRouteVariantJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitRouteVariant>() {

    /**
     * The index of each name here is the branch number in fromJson's when, and also its bit in
     * mask0. Reordering this list without renumbering those branches would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "stopIds",
            "mayRequireBooking",
            "bookableStopIds",
            "direction",
            "headsign",
            "polyline",
            "routeId",
            "type",
            "pattern",
            "patternSequence",
            "patternOperativeClass",
            "patternRouteClass")

    /**
     * One adapter serves all seven String fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * Shared by stopIds and bookableStopIds.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "stopIds")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null can be held. It is shared by
     * mayRequireBooking and pattern.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "mayRequireBooking")

    private val polylineAdapter: JsonAdapter<TransitPolyline?> =
            moshi.adapter(TransitPolyline::class.java, emptySet(), "polyline")

    /**
     * The boxed Integer type keeps a JSON null for patternSequence possible.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "patternSequence")

    /**
     * Volatile makes a constructor looked up on one thread visible to the others. If two threads
     * race, both just perform the lookup, and either result is usable.
     */
    @Volatile
    private var constructorRef: Constructor<TransitRouteVariant>? = null

    /**
     * 41 is the initial builder capacity.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("TransitRouteVariant").append(')') }

    override fun fromJson(reader: JsonReader): TransitRouteVariant {
        var name: String? = null
        var stopIds: List<String>? = null
        var mayRequireBooking: Boolean? = null
        var bookableStopIds: List<String>? = null
        var direction: String? = null
        var headsign: String? = null
        var polyline: TransitPolyline? = null
        var routeId: String? = null
        var type: String? = null
        var pattern: Boolean? = null
        var patternSequence: Int? = null
        var patternOperativeClass: String? = null
        var patternRouteClass: String? = null

        // All bits start set. Reading the key at option index i clears bit i, so a key that is
        // present, even with a JSON null value, counts as supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 when the key is not in options.
            when (reader.selectName(this.options)) {
                0 -> {
                    name = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    stopIds = this.stringListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    mayRequireBooking = this.booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    bookableStopIds = this.stringListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    direction = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    headsign = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    polyline = this.polylineAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    routeId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    type = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    pattern = this.booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    patternSequence = this.integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    patternOperativeClass = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    patternRouteClass = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields in the response
                    // do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffe000 is the starting mask with its low 13 bits cleared, meaning every key was
        // seen. For example, JSON containing only name and stopIds leaves 0xfffffffc, so the
        // reflective branch is taken.
        if (mask0 == 0xffffe000.toInt()) {
            return TransitRouteVariant(
                name = name,
                stopIds = stopIds,
                mayRequireBooking = mayRequireBooking,
                bookableStopIds = bookableStopIds,
                direction = direction,
                headsign = headsign,
                polyline = polyline,
                routeId = routeId,
                type = type,
                pattern = pattern,
                patternSequence = patternSequence,
                patternOperativeClass = patternOperativeClass,
                patternRouteClass = patternRouteClass
            )
        } else {
            // This looks up the synthetic constructor Kotlin emits for default parameters. Its
            // signature is the 13 properties in order, then an int mask, then a
            // DefaultConstructorMarker. Any change to the data class's parameters must be mirrored
            // here.
            val localConstructor: Constructor<TransitRouteVariant> = this.constructorRef ?:
                TransitRouteVariant::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, Boolean::class.javaObjectType, List::class.java,
                String::class.java, String::class.java, TransitPolyline::class.java,
                String::class.java, String::class.java, Boolean::class.javaObjectType,
                Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                this.constructorRef = it }
            // Each set bit in mask0 tells the constructor to use the declared default for that
            // parameter, and the marker is passed as null. Every default is null, so absent keys
            // end up null on either branch.
            return localConstructor.newInstance(
                name, // name: kotlin.String?
                stopIds, // stopIds: kotlin.collections.List<kotlin.String>?
                mayRequireBooking, // mayRequireBooking: kotlin.Boolean?
                bookableStopIds, // bookableStopIds: kotlin.collections.List<kotlin.String>?
                direction, // direction: kotlin.String?
                headsign, // headsign: kotlin.String?
                polyline, // polyline: TransitPolyline?
                routeId, // routeId: kotlin.String?
                type, // type: kotlin.String?
                pattern, // pattern: kotlin.Boolean?
                patternSequence, // patternSequence: kotlin.Int?
                patternOperativeClass, // patternOperativeClass: kotlin.String?
                patternRouteClass, // patternRouteClass: kotlin.String?
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransitRouteVariant?) {
        // A null top-level value is rejected; wrapping the adapter with nullSafe() writes JSON
        // null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still handed to their adapters. Whether the name is then written with
        // null or dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("stopIds")
        this.stringListAdapter.toJson(writer, value_.stopIds)
        writer.name("mayRequireBooking")
        this.booleanAdapter.toJson(writer, value_.mayRequireBooking)
        writer.name("bookableStopIds")
        this.stringListAdapter.toJson(writer, value_.bookableStopIds)
        writer.name("direction")
        this.stringAdapter.toJson(writer, value_.direction)
        writer.name("headsign")
        this.stringAdapter.toJson(writer, value_.headsign)
        writer.name("polyline")
        this.polylineAdapter.toJson(writer, value_.polyline)
        writer.name("routeId")
        this.stringAdapter.toJson(writer, value_.routeId)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("pattern")
        this.booleanAdapter.toJson(writer, value_.pattern)
        writer.name("patternSequence")
        this.integerAdapter.toJson(writer, value_.patternSequence)
        writer.name("patternOperativeClass")
        this.stringAdapter.toJson(writer, value_.patternOperativeClass)
        writer.name("patternRouteClass")
        this.stringAdapter.toJson(writer, value_.patternRouteClass)
        writer.endObject()
    }
}
