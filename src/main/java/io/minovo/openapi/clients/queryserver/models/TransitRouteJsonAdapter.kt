/*
 * Converts TransitRoute objects to and from JSON objects with fifteen named members, using Moshi.
 * Reading walks the object once and hands each known member to the adapter for its value type. It
 * records in a bit mask which members were seen, then builds the object through the plain
 * constructor or, when a member was absent, through the reflective constructor that fills in
 * defaults. Writing emits the same fifteen names in a fixed order through the same value adapters.
 * The only state kept between calls is the cached reflective constructor.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance passed in supplies the adapters for every member's value type. Apart from the
 * cached constructor, nothing is kept from one read or write to the next.
 */
class TransitRouteJsonAdapter(moshi: Moshi) : JsonAdapter<TransitRoute>() {

    /**
     * The position of each name here is the index selectName returns in fromJson, and that index
     * also picks the mask bit. Reordering or inserting names therefore means renumbering the when
     * branches and the bit values together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "shortName",
            "longName",
            "description",
            "type",
            "url",
            "color",
            "textColor",
            "agencyId",
            "iconDisplayType",
            "iconDisplayText",
            "bikesAllowed",
            "innerInternal",
            "style",
            "sortOrder")

    /**
     * One nullable String adapter serves all ten string members, not only id.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val typeAdapter: JsonAdapter<TransitRoute.Type?> = moshi.adapter(TransitRoute.Type::class.java,
            emptySet(), "type")

    /**
     * The boxed Boolean class is requested so that a JSON null can come back as null. The adapter
     * is shared by bikesAllowed and innerInternal.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "bikesAllowed")

    private val styleAdapter: JsonAdapter<TransitRouteStyle?> = moshi.adapter(TransitRouteStyle::class.java,
            emptySet(), "style")

    /**
     * The boxed Integer class is requested for the same reason, so a JSON null sortOrder reads as
     * null rather than failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "sortOrder")

    @Volatile
    private var constructorRef: Constructor<TransitRoute>? = null

    /**
     * Returns a new TransitRoute and fails through the reader if the input is not a JSON object.
     * Member order in the input does not matter, and a repeated name overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): TransitRoute? {
        var id: String? = null
        var shortName: String? = null
        var longName: String? = null
        var description: String? = null
        var type: TransitRoute.Type? = null
        var url: String? = null
        var color: String? = null
        var textColor: String? = null
        var agencyId: String? = null
        var iconDisplayType: String? = null
        var iconDisplayText: String? = null
        var bikesAllowed: Boolean? = null
        var innerInternal: Boolean? = null
        var style: TransitRouteStyle? = null
        var sortOrder: Int? = null
        // Starts with every bit set, and reading the member at options index n clears bit 1 shl n.
        // A bit still set afterwards means the member was absent and its constructor default
        // applies. An explicit JSON null still clears the bit, so that member becomes null rather
        // than taking the default. Example: input with only id and type gives -1 and 0x1.inv() and
        // 0x10.inv(), which is 0xffffffee.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the options index of a known name, or -1 for any other name,
            // which the skip branch handles.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    shortName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    longName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    type = typeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    color = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    textColor = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    agencyId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    iconDisplayType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    iconDisplayText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    bikesAllowed = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    innerInternal = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    style = styleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    sortOrder = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value, nested objects included, leaves the reader at the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader sits after this object for whatever reads
        // next.
        reader.endObject()
        // The fifteen members use bits 0 to 14 (0x7fff). Once all are seen, only -1 and
        // 0x7fff.inv() = 0xffff8000 remains. Any other value means at least one member was
        // missing.
        return if (mask0 == 0xffff8000.toInt()) {
            // All parameters with defaults are present, invoke the constructor directly.
            TransitRoute(
                    id,
                    shortName,
                    longName,
                    description,
                    type,
                    url,
                    color,
                    textColor,
                    agencyId,
                    iconDisplayType,
                    iconDisplayText,
                    bikesAllowed,
                    innerInternal,
                    style,
                    sortOrder
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransitRoute> = this.constructorRef ?:
                    TransitRoute::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            TransitRoute.Type::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Boolean::class.javaObjectType,
                            Boolean::class.javaObjectType,
                            TransitRouteStyle::class.java,
                            Int::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        // Storing the found constructor means the reflective lookup normally runs
                        // once per adapter instance.
                        this.constructorRef = it
                    }
            // Arguments follow the constructor's parameter order. The mask goes in as the int
            // whose set bits tell the constructor which parameters to replace with their defaults,
            // and null fills the marker parameter.
            localConstructor.newInstance(
                    id,
                    shortName,
                    longName,
                    description,
                    type,
                    url,
                    color,
                    textColor,
                    agencyId,
                    iconDisplayType,
                    iconDisplayText,
                    bikesAllowed,
                    innerInternal,
                    style,
                    sortOrder,
                    mask0,
                    /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Writes all fifteen names in options order whatever their values. Null values are passed to
     * the value adapters, and the writer's serializeNulls setting decides whether those members
     * appear in the output.
     */
    override fun toJson(writer: JsonWriter, value_: TransitRoute?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("shortName")
        stringAdapter.toJson(writer, value_.shortName)
        writer.name("longName")
        stringAdapter.toJson(writer, value_.longName)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("textColor")
        stringAdapter.toJson(writer, value_.textColor)
        writer.name("agencyId")
        stringAdapter.toJson(writer, value_.agencyId)
        writer.name("iconDisplayType")
        stringAdapter.toJson(writer, value_.iconDisplayType)
        writer.name("iconDisplayText")
        stringAdapter.toJson(writer, value_.iconDisplayText)
        writer.name("bikesAllowed")
        booleanAdapter.toJson(writer, value_.bikesAllowed)
        writer.name("innerInternal")
        booleanAdapter.toJson(writer, value_.innerInternal)
        writer.name("style")
        styleAdapter.toJson(writer, value_.style)
        writer.name("sortOrder")
        integerAdapter.toJson(writer, value_.sortOrder)
        writer.endObject()
    }

    /**
     * The capacity of 34 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 12 for "TransitRoute" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TransitRoute").append(')')
    }
}
