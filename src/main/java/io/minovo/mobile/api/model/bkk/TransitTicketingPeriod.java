/*
 * Describes one opening period of a ticketing place: a day code, with opening and closing times
 * kept both as text for display and as seconds of the day for checks. isOpenAt decides whether a
 * moment falls inside the period. It looks up the moment's date in a day-type map, compares the
 * name it finds with this period's entry in DOW_STRINGS, and then checks the time of day. Lombok's
 * @Data supplies the accessors, equals and hashCode, and the Parcel writer and constructor share
 * one field order.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import io.minovo.mobile.minovo_model.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Map;

import lombok.Data;

@Data
public class TransitTicketingPeriod implements Parcelable {
    /**
     * Day codes index DOW_STRINGS, so DOW_HOL (7) maps to "HOL"; constants and table must stay
     * aligned.
     */
    public static final int DOW_SUN = 0;
    public static final int DOW_MON = 1;
    public static final int DOW_TUE = 2;
    public static final int DOW_WED = 3;
    public static final int DOW_THU = 4;
    public static final int DOW_FRI = 5;
    public static final int DOW_SAT = 6;
    public static final int DOW_HOL = 7;  // holidays
    public static final int DOW_O247 = 8; // 24/7 (always open)

    public static final String[] DOW_STRINGS =
            {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT", "HOL", "O247"};

    /**
     * @see #DOW_SUN
     * @see #DOW_MON
     * @see #DOW_TUE
     * @see #DOW_WED
     * @see #DOW_THU
     * @see #DOW_FRI
     * @see #DOW_SAT
     * @see #DOW_HOL
     * @see #DOW_O247
     */
    @DayOfWeek
    public int dayOfWeek;

    public String opens;
    public String closes;

    /**
     * Compared with seconds since local midnight in isOpenAt, so 08:30 is stored as 30600.
     */
    public int opensSeconds;
    public int closesSeconds;

    public TransitTicketingPeriod() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.dayOfWeek);
        dest.writeString(this.opens);
        dest.writeString(this.closes);
        dest.writeInt(this.opensSeconds);
        dest.writeInt(this.closesSeconds);
    }

    public TransitTicketingPeriod(android.os.Parcel in) {
        this.dayOfWeek = in.readInt();
        this.opens = in.readString();
        this.closes = in.readString();
        this.opensSeconds = in.readInt();
        this.closesSeconds = in.readInt();
    }

    public static final android.os.Parcelable.Creator<TransitTicketingPeriod> CREATOR =
            new android.os.Parcelable.Creator<TransitTicketingPeriod>() {
                @Override
                public TransitTicketingPeriod createFromParcel(android.os.Parcel source) {
                    return new TransitTicketingPeriod(source);
                }

                @Override
                public TransitTicketingPeriod[] newArray(int size) {
                    return new TransitTicketingPeriod[size];
                }
            };

    public boolean isOpenAt(Calendar when, Map<String, String> dayTypes) {
        // Calendar months are zero-based, hence the +1: month index 2 becomes 3 and contributes
        // 300 to the key.
        String dayTypeId = String.valueOf((when.get(Calendar.YEAR) * 10000) +
                ((when.get(Calendar.MONTH) + 1) * 100) + when.get(Calendar.DAY_OF_MONTH));
        String dayType = dayTypes != null ? dayTypes.get(dayTypeId) : null;

        // A date absent from the map is closed for every period, including the 24/7 one, because
        // this lookup runs first.
        if (dayType == null)
            return false;

        switch (this.dayOfWeek) {
            case DOW_SUN:
            case DOW_MON:
            case DOW_TUE:
            case DOW_WED:
            case DOW_THU:
            case DOW_FRI:
            case DOW_SAT:
            case DOW_HOL:
                // A day-specific period applies only when the date's type name equals this
                // period's name, so the map alone decides whether a date is treated as a weekday
                // or a holiday.
                if (!dayType.equals(DOW_STRINGS[this.dayOfWeek]))
                    return false;

                break;

            case DOW_O247:
                // A 24/7 period is open at any time on a date listed in the map, with no time
                // check.
                return true;

            // Codes outside 0 to 8 never count as open.
            default:
                return false;
        }

        // Seconds since midnight: 14:05:30 gives 14*3600 + 5*60 + 30 = 50730.
        int nowSeconds =
                (when.get(Calendar.HOUR_OF_DAY) * 3600 + when.get(Calendar.MINUTE) * 60)
                        + (when.get(Calendar.SECOND));

        // Inclusive at both ends, so the exact closing second still counts as open.
        return (nowSeconds >= opensSeconds && nowSeconds <= closesSeconds);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DOW_SUN, DOW_MON, DOW_TUE, DOW_WED, DOW_THU, DOW_FRI, DOW_SAT, DOW_HOL, DOW_O247})
    public @interface DayOfWeek {}

    /**
     * Codes outside the known range return 0, which is not a valid string resource.
     */
    @StringRes
    public int getDayOfWeekResource() {
        switch (dayOfWeek) {
            case DOW_SUN:
                return R.string.sunday;

            case DOW_MON:
                return R.string.monday;

            case DOW_TUE:
                return R.string.tuesday;

            case DOW_WED:
                return R.string.wednesday;

            case DOW_THU:
                return R.string.thursday;

            case DOW_FRI:
                return R.string.friday;

            case DOW_SAT:
                return R.string.saturday;

            case DOW_HOL:
                return R.string.holiday;

            case DOW_O247:
                return R.string.always;

            default:
                return 0;
        }
    }
}
