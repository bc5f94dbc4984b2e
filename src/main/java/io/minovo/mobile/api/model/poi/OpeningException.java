/*
 * Holds one opening exception as a start int, an end int and a date string. It has value equality
 * over all three fields and Android Parcel support. Instances come from the no-arg constructor
 * plus setters, or from the Parcel constructor that CREATOR calls. OpeningHours reads its
 * exceptions list back through CREATOR.
 */
package io.minovo.mobile.api.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

public class OpeningException implements Parcelable {

    private int from;

    private int to;

    private String date;

    public OpeningException() {

    }

    /**
     * Returns true for any OpeningException, subclasses included. equals calls it on the other
     * object, so a subclass that overrides it can refuse to equal a plain instance and keep equals
     * symmetric.
     */
    public boolean canEqual(final Object other) {
        return other instanceof OpeningException;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OpeningException)) return false;
        final OpeningException other = (OpeningException) o;
        if (!other.canEqual((Object) this)) return false;
        // from and to compare as ints. date compares with String.equals, and two null dates count
        // as equal.
        if (this.getFrom() != other.getFrom()) return false;
        if (this.getTo() != other.getTo()) return false;
        final Object this$date = this.getDate();
        final Object other$date = other.getDate();
        if (this$date == null ? other$date != null : !this$date.equals(other$date)) return false;
        return true;
    }

    public String getDate() {
        return this.date;
    }

    public int getFrom() {
        return this.from;
    }

    public int getTo() {
        return this.to;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order equals checks them, with 43 standing for a null date. For
        // from=480, to=1020, date=null: 1*59+480=539, then 539*59+1020=32821, then
        // 32821*59+43=1936482.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getFrom();
        result = result * PRIME + this.getTo();
        final Object $date = this.getDate();
        result = result * PRIME + ($date == null ? 43 : $date.hashCode());
        return result;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setFrom(final int from) {
        this.from = from;
    }

    public void setTo(final int to) {
        this.to = to;
    }

    public String toString() {
        return "OpeningException(from=" + this.getFrom() + ", to=" + this.getTo() + ", date=" + this.getDate() + ")";
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // These writes define the parcel layout, and OpeningException(Parcel) reads from, to and
        // date back in exactly this order; reordering either side shifts every later value.
        dest.writeInt(this.from);
        dest.writeInt(this.to);
        dest.writeString(this.date);
    }

    public OpeningException(final Parcel in) {
        this.from = in.readInt();
        this.to = in.readInt();
        this.date = in.readString();
    }

    public static final Parcelable.Creator<OpeningException> CREATOR = new Parcelable.Creator<OpeningException>() {
        @Override
        public OpeningException createFromParcel(final Parcel source) {
            return new OpeningException(source);
        }

        @Override
        public OpeningException[] newArray(final int size) {
            return new OpeningException[size];
        }
    };
}
