/*
 * Wraps a list of TransitPoiLocation entries with an optional last-modified Date, as a value
 * object that also implements ITransitApiReferenceResolver and Parcelable. Equality and hash cover
 * the list and the date. writeToParcel stores the list in each location's own layout, then the
 * date as a presence byte plus milliseconds. The Parcel constructor reverses those steps in the
 * same order.
 */
package io.minovo.mobile.api.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;

import java.util.Date;
import java.util.List;

public class TransitPoi implements ITransitApiReferenceResolver, Parcelable {

    /**
     * The field is public and also has a getter and setter, so callers can reach the list either
     * way. equals and hashCode read it through getLocations.
     */
    public List<TransitPoiLocation> locations;

    private Date lastModified;

    public TransitPoi() {

    }

    public boolean canEqual(final Object other) {
        return other instanceof TransitPoi;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TransitPoi)) return false;
        final TransitPoi other = (TransitPoi) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$locations = this.getLocations();
        final Object other$locations = other.getLocations();
        if (this$locations == null ? other$locations != null : !this$locations.equals(other$locations)) return false;
        final Object this$lastModified = this.getLastModified();
        final Object other$lastModified = other.getLastModified();
        // Date.equals compares millisecond values, so two Date objects for the same instant are
        // equal.
        if (this$lastModified == null ? other$lastModified != null : !this$lastModified.equals(other$lastModified)) return false;
        return true;
    }

    public Date getLastModified() {
        return this.lastModified;
    }

    public List<TransitPoiLocation> getLocations() {
        return this.locations;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $locations = this.getLocations();
        result = result * PRIME + ($locations == null ? 43 : $locations.hashCode());
        final Object $lastModified = this.getLastModified();
        result = result * PRIME + ($lastModified == null ? 43 : $lastModified.hashCode());
        return result;
    }

    public void setLastModified(final Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setLocations(final List<TransitPoiLocation> locations) {
        this.locations = locations;
    }

    public String toString() {
        return "TransitPoi(locations=" + this.getLocations() + ", lastModified=" + this.getLastModified() + ")";
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must stay in step with TransitPoi(Parcel), which reads back the location list and the date.
        dest.writeTypedList(this.locations);
        // The presence byte lets a null date be told apart from any real time. A 0 means absent,
        // and then no long follows.
        dest.writeByte((byte) (this.lastModified != null ? 1 : 0));
        if (this.lastModified != null) dest.writeLong(this.lastModified.getTime());
    }

    /**
     * Stores the given list and date by reference, without copying. The one-argument constructor
     * below leaves lastModified null.
     */
    public TransitPoi(final List<TransitPoiLocation> locations, final Date lastModified) {
        this.locations = locations;
        this.lastModified = lastModified;
    }

    public TransitPoi(final Parcel in) {
        // createTypedArrayList builds a new list, reading each element through
        // TransitPoiLocation.CREATOR.
        this.locations = in.createTypedArrayList(TransitPoiLocation.CREATOR);
        // lastModified stays null unless the presence byte is non-zero. In that case the following
        // long is its time in milliseconds.
        if (in.readByte() != 0) this.lastModified = new Date(in.readLong());
    }

    public TransitPoi(final List<TransitPoiLocation> locations) {
        this.locations = locations;
    }

    public static final Parcelable.Creator<TransitPoi> CREATOR = new Parcelable.Creator<TransitPoi>() {
        @Override
        public TransitPoi createFromParcel(final Parcel source) {
            return new TransitPoi(source);
        }

        @Override
        public TransitPoi[] newArray(final int size) {
            return new TransitPoi[size];
        }
    };

    @Override
    public void resolveReference(MobileTransitReferences references) {

    }
}
