/*
 * Models one ticketing place as a Room table row that can also travel in a Parcel and be filled
 * from JSON by the companion helper. It holds the place's kind, operating state, coordinates,
 * payment options, opening periods and product list. Opening-hours questions pass the current
 * Calendar and the dayTypes map to each TransitTicketingPeriod. isActive combines that result with
 * the operating state, and the icon getters use type plus isActive to pick an active or inactive
 * drawable. Equality and hashing use only id and lastModified, so two copies with the same id and
 * timestamp are equal even when other fields differ.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.minovo_model.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Entity(tableName = "TicketingLocation")
@Getter
@Setter
public class TransitTicketingLocation implements Parcelable, ITransitApiReferenceResolver {
    /**
     * State codes double as indexes into STATE_STRINGS, so PLANNED (0) maps to "PLANNED";
     * constants and table must stay in the same order.
     */
    public static final int PLANNED = 0;
    public static final int OPERATIONAL = 1;
    public static final int INOPERATIVE = 2;

    /**
     * Place codes start at 1 and index PLACE_TYPE_STRINGS, whose slot 0 is null, so CASHIER (2)
     * maps to "CASHIER".
     */
    public static final int CUSTOMER_CENTER = 1;
    public static final int CASHIER = 2;
    public static final int VENDING_MACHINE = 3;
    public static final int RESELLER = 4;

    /**
     * Indexed by place code; the JSON helper uses this table and STATE_STRINGS to convert between
     * text names and int codes in both directions.
     */
    public static final String[] PLACE_TYPE_STRINGS =
            new String[] {null, "CUSTOMER_CENTER", "CASHIER", "VENDING_MACHINE", "RESELLER"};
    public static final String[] STATE_STRINGS =
            new String[] { "PLANNED", "OPERATIONAL", "INOPERATIVE" };

    /**
     * Codes outside 1 to 4 fall into the default branches below: the inactive customer-center
     * icon, and 0 as the name resource.
     */
    @PlaceType
    public int type;

    @TicketingState
    public int state;

    public boolean visible;
    public String place;
    public String address;
    public String description;
    public String operator;
    public double lat;
    public double lon;
    public boolean cashAccepted;
    public boolean creditCardsAccepted;
    public boolean passIdCreation;
    public boolean ticketPassExchange;
    /**
     * The first entry alone decides isAlwaysOpen; null or empty makes every opening-hours query
     * report closed.
     */
    public List<TransitTicketingPeriod> openingPeriods;
    public List<String> products;

    /**
     * Room key; together with lastModified it is all that equals and hashCode compare.
     */
    @PrimaryKey
    @NonNull
    public String id;

    /**
     * Maps a date key, built as year*10000 + month*100 + day, to a day-type name from DOW_STRINGS;
     * a day without an entry counts as closed for every period. The Lombok getter is suppressed
     * because an explicit getter is declared below.
     */
    @Getter(AccessLevel.NONE)
    public HashMap<String, String> dayTypes;

    public Date lastModified;

    /**
     * Left empty so the JSON helper can construct first and then assign fields one by one.
     */
    public TransitTicketingLocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly, because Parcel reads are
     * positional.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        // Booleans go out as one byte each, 1 or 0, and are read back with "!= 0".
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeString(this.place);
        dest.writeString(this.address);
        dest.writeString(this.description);
        dest.writeString(this.operator);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeByte(this.cashAccepted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.creditCardsAccepted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.passIdCreation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ticketPassExchange ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.openingPeriods);
        dest.writeStringList(this.products);
        // A null timestamp is written as -1, so a real value of -1 ms would read back as null.
        dest.writeLong(this.lastModified != null ? this.lastModified.getTime() : -1);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public TransitTicketingLocation(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.state = in.readInt();
        this.visible = in.readByte() != 0;
        this.place = in.readString();
        this.address = in.readString();
        this.description = in.readString();
        this.operator = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.cashAccepted = in.readByte() != 0;
        this.creditCardsAccepted = in.readByte() != 0;
        this.passIdCreation = in.readByte() != 0;
        this.ticketPassExchange = in.readByte() != 0;
        // Rebuilds the list with the period CREATOR, mirroring writeTypedList above.
        this.openingPeriods = in.createTypedArrayList(TransitTicketingPeriod.CREATOR);
        this.products = in.createStringArrayList();
        long tmpLastModified = in.readLong();
        this.lastModified = tmpLastModified == -1 ? null : new Date(tmpLastModified);
    }

    public static final Parcelable.Creator<TransitTicketingLocation> CREATOR =
            new Parcelable.Creator<TransitTicketingLocation>() {
        @Override
        public TransitTicketingLocation createFromParcel(Parcel source) {
            return new TransitTicketingLocation(source);
        }

        @Override
        public TransitTicketingLocation[] newArray(int size) {
            return new TransitTicketingLocation[size];
        }
    };

    /**
     * Only the first period is checked, so a 24/7 entry counts only when it is listed first.
     */
    public boolean isAlwaysOpen() {
        return openingPeriods != null && !openingPeriods.isEmpty() &&
                openingPeriods.get(0).getDayOfWeek() == TransitTicketingPeriod.DOW_O247;
    }

    /**
     * Returns true at the first period that covers the current local time on a date found in
     * dayTypes. A null list returns early, and an empty list never enters the loop, so both give
     * false.
     */
    public boolean isCurrentlyOpen() {
        if (openingPeriods == null)
            return false;

        Calendar now = Calendar.getInstance();
        for (TransitTicketingPeriod period : openingPeriods) {
            if (period.isOpenAt(now, dayTypes))
                return true;
        }

        return false;
    }

    /**
     * Returns the closes text of the first period that is open now. It returns null when nothing
     * is open, and also when the open period is the 24/7 one, which has no closing time.
     */
    public String getNextCloseTime() {
        if (openingPeriods == null)
            return null;

        Calendar now = Calendar.getInstance();
        for (TransitTicketingPeriod period : openingPeriods) {
            if (period.isOpenAt(now, dayTypes)) {
                if (period.getDayOfWeek() != TransitTicketingPeriod.DOW_O247) {
                    return period.getCloses();
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * PLANNED and INOPERATIVE places are never active, whatever their hours; OPERATIONAL ones are
     * active only while currently open.
     */
    public boolean isActive() {
        return (this.state == TransitTicketingLocation.OPERATIONAL) && isCurrentlyOpen();
    }

    /**
     * isActive reads the clock on each call, so the chosen icon reflects the moment it is
     * requested rather than a cached state.
     */
    @DrawableRes
    private int getIconImageResource32dp() {
        switch (this.type) {
            case CUSTOMER_CENTER:
                return isActive() ? R.drawable.ic_ticketing_customer_center_active_32dp
                        : R.drawable.ic_ticketing_customer_center_inactive_32dp;

            case CASHIER:
                return isActive() ? R.drawable.ic_ticketing_cashier_active_32dp
                        : R.drawable.ic_ticketing_cashier_inactive_32dp;

            case VENDING_MACHINE:
                return isActive() ? R.drawable.ic_ticketing_vending_machine_active_32dp
                        : R.drawable.ic_ticketing_vending_machine_inactive_32dp;

            case RESELLER:
                return isActive() ? R.drawable.ic_ticketing_reseller_active_32dp
                        : R.drawable.ic_ticketing_reseller_inactive_32dp;

            default:
                return R.drawable.ic_ticketing_customer_center_inactive_32dp;
        }
    }

    /**
     * true selects the 32dp drawables, false the 22dp ones; both follow the same type and activity
     * rules.
     */
    @DrawableRes
    public int getIconImageResource(boolean m32dpSuitableForLargeSize) {
        return m32dpSuitableForLargeSize ? getIconImageResource32dp() : getIconImageResource22dp();
    }

    /**
     * Same branches as the 32dp variant with 22dp drawables; the two switches must be changed
     * together.
     */
    @DrawableRes
    private int getIconImageResource22dp() {
        switch (this.type) {
            case CUSTOMER_CENTER:
                return isActive() ? R.drawable.ic_ticketing_customer_center_active_22dp
                        : R.drawable.ic_ticketing_customer_center_inactive_22dp;

            case CASHIER:
                return isActive() ? R.drawable.ic_ticketing_cashier_active_22dp
                        : R.drawable.ic_ticketing_cashier_inactive_22dp;

            case VENDING_MACHINE:
                return isActive() ? R.drawable.ic_ticketing_vending_machine_active_22dp
                        : R.drawable.ic_ticketing_vending_machine_inactive_22dp;

            case RESELLER:
                return isActive() ? R.drawable.ic_ticketing_reseller_active_22dp
                        : R.drawable.ic_ticketing_reseller_inactive_22dp;

            default:
                return R.drawable.ic_ticketing_customer_center_inactive_22dp;
        }
    }

    /**
     * Unknown codes return 0, which is not a valid resource, so callers must check before
     * resolving it.
     */
    @StringRes
    public int getTypeNameResource() {
        switch (this.type) {
            case CUSTOMER_CENTER:
                return R.string.location_type_customer_center;

            case CASHIER:
                return R.string.location_type_cashier;

            case VENDING_MACHINE:
                return R.string.location_type_vending_machine;

            case RESELLER:
                return R.string.location_type_reseller;

            default:
                return 0;
        }
    }

    @Override
    public void resolveReference(MobileTransitReferences reference) {
        // nothing to resolve here
    }

    /**
     * Builds a new LatLng on each call from the raw coordinates.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }

    public HashMap<String, String> getDayTypes() {
        return dayTypes;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * with a parent instance and keep equals symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof TransitTicketingLocation;
    }

    // Equality only considers the id and the modification time
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof TransitTicketingLocation))
            return false;
        TransitTicketingLocation other = (TransitTicketingLocation) o;
        if (!other.canEqual(this))
            return false;
        String thisId = getId();
        String otherId = other.getId();
        // Null-safe comparison: two null ids count as equal, while a null and a non-null id do
        // not.
        if (thisId == null ? otherId != null : !thisId.equals(otherId))
            return false;
        Date thisLastModified = getLastModified();
        Date otherLastModified = other.getLastModified();
        if (thisLastModified == null ? otherLastModified != null : !thisLastModified.equals(otherLastModified))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        String thisId = getId();
        // Uses 43 for a null field and 59 as multiplier; with both fields null the result is (43 +
        // 59) * 59 + 43 = 6061. It relies on the same two fields as equals, which keeps the two
        // consistent.
        int result = (thisId == null ? 43 : thisId.hashCode()) + 59;
        Date thisLastModified = getLastModified();
        return result * 59 + (thisLastModified != null ? thisLastModified.hashCode() : 43);
    }

    @Override
    public String toString() {
        // Lists the scalar fields and dayTypes; the opening periods and product list are not
        // included.
        return "TransitTicketingLocation(id=" + getId() + ", type=" + getType() + ", state=" + getState()
                + ", visible=" + isVisible() + ", place=" + getPlace() + ", address=" + getAddress()
                + ", description=" + getDescription() + ", operator=" + getOperator() + ", lat=" + getLat()
                + ", lon=" + getLon() + ", cashAccepted=" + isCashAccepted() + ", creditCardsAccepted="
                + isCreditCardsAccepted() + ", passIdCreation=" + isPassIdCreation() + ", ticketPassExchange="
                + isTicketPassExchange() + ", dayTypes=" + getDayTypes() + ", lastModified=" + getLastModified()
                + ")";
    }

    /**
     * Source-only marker that lets lint check that values assigned to state come from the three
     * state constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PLANNED, OPERATIONAL, INOPERATIVE})
    public @interface TicketingState { }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CUSTOMER_CENTER, CASHIER, VENDING_MACHINE, RESELLER})
    public @interface PlaceType { }
}
