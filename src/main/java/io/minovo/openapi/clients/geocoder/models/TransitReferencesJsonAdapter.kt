/*
 * Converts TransitReferences to and from JSON with Moshi, handing each of the five list fields to
 * a list adapter built once in the constructor. fromJson matches keys against OPTIONS by index and
 * records in a bit mask which keys arrived. When all five arrived it calls the primary
 * constructor; otherwise it uses Kotlin's defaults constructor, found once by reflection and
 * cached, so absent fields take their declared defaults. toJson writes all five keys in one fixed
 * order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitReferencesJsonAdapter(moshi: Moshi) : JsonAdapter<TransitReferences>() {

    companion object {
        /**
         * The index of each name is the selectName result handled in fromJson and also the bit
         * cleared for that field, so this order must match the when branches.
         */
        private val OPTIONS: JsonReader.Options = JsonReader.Options.of("agencies", "routes", "stops", "trips", "alerts")
    }
    /**
     * These strings serve as the keys written by toJson and as the field names passed to
     * moshi.adapter.
     */
    private val optionsOfAgencies = "agencies"
    private val optionsOfRoutes = "routes"

    private val optionsOfStops = "stops"

    private val optionsOfTrips = "trips"

    private val optionsOfAlerts = "alerts"

    /**
     * Set by the first fromJson call that lacks a field; volatile so a reference stored by one
     * thread is visible to others, and a concurrent first lookup only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<TransitReferences>? = null

    /**
     * The parameterized List type lets Moshi resolve an adapter for the element type, with no
     * qualifier annotations.
     */
    private val listOfAgenciesAdapter: JsonAdapter<List<TransitAgency>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitAgency::class.java), emptySet(), optionsOfAgencies)

    private val listOfRoutesAdapter: JsonAdapter<List<TransitRoute>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitRoute::class.java), emptySet(), optionsOfRoutes)

    private val listOfStopsAdapter: JsonAdapter<List<TransitStop>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitStop::class.java), emptySet(), optionsOfStops)

    private val listOfTripsAdapter: JsonAdapter<List<TransitTrip>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitTrip::class.java), emptySet(), optionsOfTrips)

    private val listOfAlertsAdapter: JsonAdapter<List<TransitAlert>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitAlert::class.java), emptySet(), optionsOfAlerts)

    /**
     * Every key is written even when its list is null, and that null is passed to the list
     * adapter; only a null TransitReferences itself is rejected.
     */
    override fun toJson(writer: JsonWriter, value_: TransitReferences?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(optionsOfAgencies)
        listOfAgenciesAdapter.toJson(writer, value_.agencies)
        writer.name(optionsOfRoutes)
        listOfRoutesAdapter.toJson(writer, value_.routes)
        writer.name(optionsOfStops)
        listOfStopsAdapter.toJson(writer, value_.stops)
        writer.name(optionsOfTrips)
        listOfTripsAdapter.toJson(writer, value_.trips)
        writer.name(optionsOfAlerts)
        listOfAlertsAdapter.toJson(writer, value_.alerts)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): TransitReferences {
        reader.beginObject()
        var optionResult = -1
        // A cleared bit marks a field that was present in the JSON
        var optionRecordNumber = -1
        var listOfAgenciesValue: List<TransitAgency>? = null

        var listOfRoutesValue: List<TransitRoute>? = null

        var listOfStopsValue: List<TransitStop>? = null

        var listOfTripsValue: List<TransitTrip>? = null

        var listOfAlertsValue: List<TransitAlert>? = null

        while (reader.hasNext()) {
            // selectName returns -1 for any key not in OPTIONS; a repeated key overwrites the
            // earlier value and clears the same bit again.
            optionResult = reader.selectName(OPTIONS)
            when (optionResult) {
                0 -> {
                    // Whatever the list adapter returns, null included, is stored, and the bit is
                    // cleared either way.
                    listOfAgenciesValue = listOfAgenciesAdapter.fromJson(reader)
                    optionRecordNumber = optionRecordNumber and 1.inv()
                }
                1 -> {
                    listOfRoutesValue = listOfRoutesAdapter.fromJson(reader)
                    optionRecordNumber = optionRecordNumber and 1.shl(1).inv()
                }

                2 -> {
                    listOfStopsValue = listOfStopsAdapter.fromJson(reader)
                    optionRecordNumber = optionRecordNumber and 1.shl(2).inv()
                }

                3 -> {
                    listOfTripsValue = listOfTripsAdapter.fromJson(reader)
                    optionRecordNumber = optionRecordNumber and 1.shl(3).inv()
                }

                4 -> {
                    listOfAlertsValue = listOfAlertsAdapter.fromJson(reader)
                    optionRecordNumber = optionRecordNumber and 1.shl(4).inv()
                }
                -1 -> {
                    // An unknown key and its whole value are consumed so the reader stays aligned
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }

        }
        reader.endObject()

        // All five fields were present, so no defaults are needed
        if (optionRecordNumber == -32)
            // -1 has all 32 bits set, and clearing bits 0 through 4 leaves binary ...11100000,
            // which is -32.
            return TransitReferences(listOfAgenciesValue, listOfRoutesValue, listOfStopsValue, listOfTripsValue, listOfAlertsValue)
        else {
            // Example: with only agencies and stops present the mask is -1 & ~1 & ~4 = -6, so bits
            // 1, 3 and 4 stay set and the constructor fills routes, trips and alerts from their
            // defaults. The final null fills the marker slot.
            val localConstructor: Constructor<TransitReferences> = this.constructorRef
                    ?: TransitReferences::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                            List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    listOfAgenciesValue,
                    listOfRoutesValue,
                    listOfStopsValue,
                    listOfTripsValue,
                    listOfAlertsValue,
                    optionRecordNumber,
                    null)
        }
    }

    override fun toString(): String {
        // 39 is the exact length of the result: 21 characters for GeneratedJsonAdapter(, 17 for
        // TransitReferences and 1 for the closing parenthesis.
        val builder = StringBuilder(39)

        return builder.append("GeneratedJsonAdapter(").append("TransitReferences").append(')').toString()
    }
}
