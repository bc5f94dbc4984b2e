/*
 * Describes one opening period as a DayOfWeek from OpeningHours plus from and to ints. It has
 * value equality and Parcel support. Instances are built by setters, or by the Parcel constructor
 * that CREATOR calls; that is the path OpeningHours takes when reading its periods list.
 */
package io.minovo.mobile.api.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

public class OpeningPeriod implements Parcelable {

    private OpeningHours.DayOfWeek day;

    private int from;

    private int to;

    public OpeningPeriod() {

    }

    public boolean canEqual(final Object other) {
        return other instanceof OpeningPeriod;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OpeningPeriod)) return false;
        final OpeningPeriod other = (OpeningPeriod) o;
        if (!other.canEqual((Object) this)) return false;
        // The ints compare first, then day. A null day equals only a null day.
        if (this.getFrom() != other.getFrom()) return false;
        if (this.getTo() != other.getTo()) return false;
        final Object this$day = this.getDay();
        final Object other$day = other.getDay();
        if (this$day == null ? other$day != null : !this$day.equals(other$day)) return false;
        return true;
    }

    public OpeningHours.DayOfWeek getDay() {
        return this.day;
    }

    public int getFrom() {
        return this.from;
    }

    public int getTo() {
        return this.to;
    }

    @Override
    public int hashCode() {
        // For day=null, from=0, to=0 the fold gives 1*59+0=59, then 59*59+0=3481, then
        // 3481*59+43=205422. Enum.hashCode is identity-based, so the hash of a period with a day
        // can differ from one process to the next.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getFrom();
        result = result * PRIME + this.getTo();
        final Object $day = this.getDay();
        result = result * PRIME + ($day == null ? 43 : $day.hashCode());
        return result;
    }

    public void setDay(final OpeningHours.DayOfWeek day) {
        this.day = day;
    }

    public void setFrom(final int from) {
        this.from = from;
    }

    public void setTo(final int to) {
        this.to = to;
    }

    public String toString() {
        return "OpeningPeriod(day=" + this.getDay() + ", from=" + this.getFrom() + ", to=" + this.getTo() + ")";
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // day goes through writeSerializable and comes back as a cast from readSerializable. from
        // and to follow as ints, in the order the Parcel constructor reads them.
        dest.writeSerializable(this.day);
        dest.writeInt(this.from);
        dest.writeInt(this.to);
    }

    public OpeningPeriod(final Parcel in) {
        this.day = (OpeningHours.DayOfWeek) in.readSerializable();
        this.from = in.readInt();
        this.to = in.readInt();
    }

    public static final Parcelable.Creator<OpeningPeriod> CREATOR = new Parcelable.Creator<OpeningPeriod>() {
        @Override
        public OpeningPeriod createFromParcel(final Parcel source) {
            return new OpeningPeriod(source);
        }

        @Override
        public OpeningPeriod[] newArray(final int size) {
            return new OpeningPeriod[size];
        }
    };
}
