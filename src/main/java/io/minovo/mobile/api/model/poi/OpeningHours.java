/*
 * Groups a list of OpeningPeriod entries with a list of OpeningException entries, and defines the
 * DayOfWeek values that periods use. Equality and hash cover both lists, so they depend on list
 * order and on the element classes' own equals and hashCode. The parcel writes each list in its
 * element type's layout and rebuilds them through OpeningPeriod.CREATOR and
 * OpeningException.CREATOR. TransitPoiLocation embeds an instance in its own parcel.
 */
package io.minovo.mobile.api.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OpeningHours implements Parcelable {

    private List<OpeningPeriod> periods;

    private List<OpeningException> exceptions;

    public OpeningHours() {

    }

    public boolean canEqual(final Object other) {
        return other instanceof OpeningHours;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OpeningHours)) return false;
        final OpeningHours other = (OpeningHours) o;
        if (!other.canEqual((Object) this)) return false;
        // A null list equals only another null list, so an empty list and null are not equal here.
        final Object this$periods = this.getPeriods();
        final Object other$periods = other.getPeriods();
        if (this$periods == null ? other$periods != null : !this$periods.equals(other$periods)) return false;
        final Object this$exceptions = this.getExceptions();
        final Object other$exceptions = other.getExceptions();
        if (this$exceptions == null ? other$exceptions != null : !this$exceptions.equals(other$exceptions)) return false;
        return true;
    }

    public List<OpeningException> getExceptions() {
        return this.exceptions;
    }

    public List<OpeningPeriod> getPeriods() {
        return this.periods;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $periods = this.getPeriods();
        // 43 stands for a null list, while an empty list hashes to 1 under the List.hashCode
        // contract, so null and empty give different hashes.
        result = result * PRIME + ($periods == null ? 43 : $periods.hashCode());
        final Object $exceptions = this.getExceptions();
        result = result * PRIME + ($exceptions == null ? 43 : $exceptions.hashCode());
        return result;
    }

    public void setExceptions(final List<OpeningException> exceptions) {
        this.exceptions = exceptions;
    }

    public void setPeriods(final List<OpeningPeriod> periods) {
        this.periods = periods;
    }

    public String toString() {
        return "OpeningHours(periods=" + this.getPeriods() + ", exceptions=" + this.getExceptions() + ")";
    }

    /**
     * Day values held in OpeningPeriod.day. OpeningPeriod writes them with writeSerializable,
     * which records the constant name, so renaming a constant changes what a parcel holds.
     */
    public enum DayOfWeek {
        MON,
        TUE,
        WED,
        THU,
        FRI,
        SAT,
        SUN,
        HOL,
        O247,
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // periods goes first, then exceptions. The Parcel constructor reads them back in that same
        // order.
        dest.writeTypedList(this.periods);
        dest.writeTypedList(this.exceptions);
    }

    public OpeningHours(final Parcel in) {
        // Each field gets a new ArrayList that readTypedList fills in place, so both lists are
        // non-null after reading.
        in.readTypedList(this.periods = new ArrayList<>(), OpeningPeriod.CREATOR);
        in.readTypedList(this.exceptions = new ArrayList<>(), OpeningException.CREATOR);
    }

    public static final Parcelable.Creator<OpeningHours> CREATOR = new Parcelable.Creator<OpeningHours>() {
        @Override
        public OpeningHours createFromParcel(final Parcel source) {
            return new OpeningHours(source);
        }

        @Override
        public OpeningHours[] newArray(final int size) {
            return new OpeningHours[size];
        }
    };
}
