/*
 * Holds one ticketing location for the queryserver client models: nullable descriptive fields,
 * payment and service flags, opening periods and a modification instant. Moshi builds it from JSON
 * and writes it back through its annotations, while the Parcelable implementation lets it travel
 * between Android components. writeToParcel and CREATOR.createFromParcel form a pair: the reader
 * consumes values in exactly the order the writer emits them, so any field that is added, removed
 * or reordered must change in both places. The nested Type and State enums give the values
 * accepted for the type and state keys.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

/**
 * Every property defaults to null, so a JSON object missing any key still builds; generateAdapter
 * makes Moshi use the generated adapter in TicketingLocationJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class TicketingLocation(

    @Json(name = "id")
    val id: String? = null,

    @Json(name = "type")
    val type: Type? = null,

    @Json(name = "state")
    val state: State? = null,

    @Json(name = "visible")
    val visible: Boolean? = null,

    @Json(name = "place")
    val place: String? = null,

    @Json(name = "address")
    val address: String? = null,

    @Json(name = "description")
    val description: String? = null,

    @Json(name = "operator")
    val operator: String? = null,

    @Json(name = "lat")
    val lat: Double? = null,

    @Json(name = "lon")
    val lon: Double? = null,

    @Json(name = "cashAccepted")
    val cashAccepted: Boolean? = null,

    @Json(name = "creditCardsAccepted")
    val creditCardsAccepted: Boolean? = null,

    @Json(name = "passIdCreation")
    val passIdCreation: Boolean? = null,

    @Json(name = "ticketPassExchange")
    val ticketPassExchange: Boolean? = null,

    @Json(name = "openingPeriods")
    val openingPeriods: List<TicketingPeriod>? = null,

    @Json(name = "products")
    val products: List<String>? = null,

    @Json(name = "lastModified")
    val lastModified: Instant? = null
) : Parcelable {
    /**
     * Writes each field in a fixed order. Nullable non-string fields get an int presence flag
     * first (0 means null, 1 means a value follows), while strings, the string list and the
     * Instant use Parcel methods that accept null themselves.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum is stored by its constant name, so createFromParcel restores it with
            // valueOf; renaming a constant breaks reading parcels written under the old name.
            out.writeString(type.name)
        }
        if (state == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(state.name)
        }
        if (visible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A present Boolean takes two ints, the flag 1 and then 1 for true or 0 for false, so
            // false writes 1,0 while null writes a single 0.
            out.writeInt(if (visible) 1 else 0)
        }
        out.writeString(place)
        out.writeString(address)
        out.writeString(description)
        out.writeString(operator)
        if (lat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lat)
        }
        if (lon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lon)
        }
        if (cashAccepted == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (cashAccepted) 1 else 0)
        }
        if (creditCardsAccepted == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (creditCardsAccepted) 1 else 0)
        }
        if (passIdCreation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (passIdCreation) 1 else 0)
        }
        if (ticketPassExchange == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (ticketPassExchange) 1 else 0)
        }
        // The list is written as flag, size, then each TicketingPeriod in its own parcel form; an
        // empty list writes 1,0 and reads back as an empty list, not null.
        if (openingPeriods == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(openingPeriods.size)
            openingPeriods.forEach {
                it.writeToParcel(out, flags)
            }
        }
        out.writeStringList(products)
        // The Instant goes through Java serialization, and the reader casts the result back with
        // as Instant?, so null writes and reads back as null.
        out.writeSerializable(lastModified)
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    enum class State (val value: String) {
        @Json(name = "PLANNED")
        PLANNED("PLANNED"),

        @Json(name = "OPERATIONAL")
        OPERATIONAL("OPERATIONAL"),

        @Json(name = "INOPERATIVE")
        INOPERATIVE("INOPERATIVE");
    }

    /**
     * Same shape as State: the JSON names and value strings equal the constant names.
     */
    enum class Type (val value: String) {
        @Json(name = "CUSTOMER_CENTER")
        CUSTOMER_CENTER("CUSTOMER_CENTER"),

        @Json(name = "CASHIER")
        CASHIER("CASHIER"),

        @Json(name = "VENDING_MACHINE")
        VENDING_MACHINE("VENDING_MACHINE"),

        @Json(name = "RESELLER")
        RESELLER("RESELLER");
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TicketingLocation> = object : Parcelable.Creator<TicketingLocation> {

            // Named arguments are evaluated in order, so every readInt flag is read directly
            // before the value it guards; for a null type only the 0 is consumed, and the next
            // read is the state flag. Type.valueOf and State.valueOf throw if the stored name is
            // unknown.
            override fun createFromParcel(inParcel: Parcel): TicketingLocation {
                return TicketingLocation(
                    id = inParcel.readString(),
                    type = if (inParcel.readInt() == 0) null else Type.valueOf(inParcel.readString()!!),
                    state = if (inParcel.readInt() == 0) null else State.valueOf(inParcel.readString()!!),
                    visible = if (inParcel.readInt() == 0) null else inParcel.readInt() != 0,
                    place = inParcel.readString(),
                    address = inParcel.readString(),
                    description = inParcel.readString(),
                    operator = inParcel.readString(),
                    lat = if (inParcel.readInt() == 0) null else inParcel.readDouble(),
                    lon = if (inParcel.readInt() == 0) null else inParcel.readDouble(),
                    cashAccepted = if (inParcel.readInt() == 0) null else inParcel.readInt() != 0,
                    creditCardsAccepted = if (inParcel.readInt() == 0) null else inParcel.readInt() != 0,
                    passIdCreation = if (inParcel.readInt() == 0) null else inParcel.readInt() != 0,
                    ticketPassExchange = if (inParcel.readInt() == 0) null else inParcel.readInt() != 0,
                    openingPeriods = if (inParcel.readInt() == 0) null else 0.until(inParcel.readInt()).map { _ ->
                        TicketingPeriod.CREATOR.createFromParcel(inParcel)
                    }.toList(),
                    products = inParcel.createStringArrayList(),
                    lastModified = inParcel.readSerializable() as Instant?
                )
            }

            // Returns an array of nulls of the requested size for Parcel's array readers.
            override fun newArray(size: Int): Array<TicketingLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
