/*
 * Describes one stop visit of a trip: the stop id, its headsign, and scheduled and predicted
 * arrival and departure times in epoch seconds. Getters prefer a predicted time over a scheduled
 * one, and getSomeTime prefers departure over arrival. The calendar, date, string, hour and minute
 * helpers and the ordering in compareTo all build on getSomeTime. resolveReference looks up the
 * stop object by stopId. Parceling carries only the id, headsign and four times, so stopSequence,
 * uncertain and stop are lost.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import io.minovo.mobile.utils.BKKUtils;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
public class TransitStopTime implements ITransitApiReferenceResolver, Comparable<TransitStopTime>, Parcelable {
    public static final Creator<TransitStopTime> CREATOR = new Creator<TransitStopTime>() {
        @Override
        public TransitStopTime createFromParcel(Parcel source) {
            return new TransitStopTime(source);
        }

        @Override
        public TransitStopTime[] newArray(int size) {
            return new TransitStopTime[size];
        }
    };
    public String stopId;
    public Integer stopSequence;
    public String stopHeadsign;
    public Long scheduledArrivalTime;
    public Long scheduledDepartureTime;
    public Long predictedArrivalTime;
    public Long predictedDepartureTime;
    public boolean uncertain;
    /**
     * Kept out of toString, equals and hashCode, so equality depends only on the other fields.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private TransitStop stop;

    public TransitStopTime() {}

    /**
     * Returns null when neither a predicted nor a scheduled departure is set; getArrival works the
     * same way for arrivals.
     */
    public Long getDeparture() {
        if (hasPredictedDepartureTime()) {
            return getPredictedDepartureTime();
        } else {
            return getScheduledDepartureTime();
        }
    }

    public Long getArrival() {
        if (hasPredictedArrivalTime()) {
            return getPredictedArrivalTime();
        } else {
            return getScheduledArrivalTime();
        }
    }

    /**
     * Counts elapsed hours from local midnight in the system zone, so 14:35 gives 14. Because
     * elapsed hours are counted, a day with a clock shift before that time gives one hour more or
     * less than the clock shows.
     */
    public int getHoursSinceMidnight() {
        ZonedDateTime zdt = getSomeTimeAsCalendar().toInstant().atZone(ZoneId.systemDefault());
        ZonedDateTime midnight = zdt.toLocalDate().atStartOfDay(zdt.getZone());
        return (int) ChronoUnit.HOURS.between(midnight, zdt);
    }

    /**
     * Null when no departure or arrival is set; the helpers that multiply this value then throw
     * NullPointerException on unboxing.
     */
    public Long getSomeTime() {
        return hasDeparture() ? getDeparture() : getArrival();
    }

    @NonNull
    public Calendar getSomeTimeAsCalendar() {
        Calendar time = Calendar.getInstance();
        // Seconds times 1000 gives milliseconds, for example 1,700,000,000 becomes
        // 1,700,000,000,000.
        time.setTimeInMillis(getSomeTime() * 1000);
        return time;
    }

    /**
     * Minute of the hour in the default time zone used by Calendar.getInstance.
     */
    public int getMin() {
        return getSomeTimeAsCalendar().get(Calendar.MINUTE);
    }

    public Date getSomeTimeAsDate() {
        return new Date(getSomeTime() * 1000);
    }

    public String getSomeTimeAsString() {
        return BKKUtils.formatTime(getSomeTime());
    }

    public String getDepartureTime() {
        return BKKUtils.formatTime(getDeparture());
    }

    public String getArrivalTime() {
        return BKKUtils.formatTime(getArrival());
    }

    public boolean isPredicted() {
        return hasPredictedArrivalTime() || hasPredictedDepartureTime();
    }

    public boolean hasScheduledDepartureTime() {
        return scheduledDepartureTime != null;
    }

    public boolean hasScheduledArrivalTime() {
        return scheduledArrivalTime != null;
    }

    public boolean hasPredictedDepartureTime() {
        return predictedDepartureTime != null;
    }

    public boolean hasPredictedArrivalTime() {
        return predictedArrivalTime != null;
    }

    public boolean hasDeparture() {
        return hasPredictedDepartureTime() || hasScheduledDepartureTime();
    }

    public boolean hasArrival() {
        return hasPredictedArrivalTime() || hasScheduledArrivalTime();
    }

    @Override
    public void resolveReference(MobileTransitReferences rRefs) {
        this.stop = rRefs.getStop(this.stopId);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * stopSequence, uncertain and stop are not written, so an unparceled copy has a null sequence,
     * uncertain set to false and no stop.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stopId);
        dest.writeString(this.stopHeadsign);
        // writeValue keeps a null time null, so the has* checks give the same answers after
        // unparceling.
        dest.writeValue(this.scheduledArrivalTime);
        dest.writeValue(this.scheduledDepartureTime);
        dest.writeValue(this.predictedArrivalTime);
        dest.writeValue(this.predictedDepartureTime);
    }

    public TransitStopTime(Parcel in) {
        this.stopId = in.readString();
        this.stopHeadsign = in.readString();
        this.scheduledArrivalTime = (Long) in.readValue(Long.class.getClassLoader());
        this.scheduledDepartureTime = (Long) in.readValue(Long.class.getClassLoader());
        this.predictedArrivalTime = (Long) in.readValue(Long.class.getClassLoader());
        this.predictedDepartureTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Orders by getSomeTime in seconds; times of 1000 and 1060 give -60, so the earlier one sorts
     * first.
     */
    @Override
    public int compareTo(TransitStopTime other) {
        return (int) (this.getSomeTime() - other.getSomeTime());
    }
}
