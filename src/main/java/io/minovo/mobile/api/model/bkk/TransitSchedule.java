/*
 * Models one stop's timetable for a single service day and turns it into hour-by-hour rows for
 * display. resolveReference replaces stopId and alertIds with stop and alert objects, then passes
 * the same references to every route schedule. createScheduleForRoutes depends on that having run,
 * since it copies the resolved alert list. It buckets the chosen routes' stop times by hour, trims
 * and collapses empty hours, and returns the rows with the merged alerts. Only the ids and route
 * schedules travel through a Parcel, so a copy read back must be resolved again.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.utils.BKKUtils;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Data
public class TransitSchedule implements ITransitApiReferenceResolver, Parcelable {
    public String stopId;
    public String serviceDate;
    public List<String> alertIds;
    public List<TransitRouteSchedule> schedules;

    /**
     * Resolved from alertIds and kept out of equals, hashCode and toString, so two schedules with
     * the same ids compare equal whether or not they are resolved.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private List<TransitAlert> alerts;

    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private TransitStop stop;

    /**
     * Service dates arrive as eight digits, year then month then day, with no separators.
     */
    private static final DateTimeFormatter serviceDateFormatter = new DateTimeFormatterBuilder().appendPattern("yyyyMMdd").toFormatter();

    /**
     * Falls back to BKKUtils.getCorrectedTime() when BKKUtils.parseDate rejects the service date;
     * the ParseException is swallowed, so callers never see the failure.
     */
    public Date getDate() {
        Date date = new Date(BKKUtils.getCorrectedTime());

        try {
            date = BKKUtils.parseDate(getServiceDate());
        } catch (ParseException e) {

        }

        return date;
    }

    /**
     * visibleRoutes filters by route id; hidePasts treats hours earlier than the current
     * wall-clock hour as empty, while recording whether any of them held departures.
     */
    public RouteSchedule createScheduleForRoutes(Set<String> visibleRoutes, boolean hidePasts) {
        List<HourSchedule> schedule = new ArrayList<>();

        // Throws NullPointerException if resolveReference has not filled this.alerts; the set
        // starts from the stop's own alerts and later merges route alerts without duplicates.
        Set<TransitAlert> alerts = new HashSet<>(this.alerts);

        ZonedDateTime serviceDate = LocalDate.parse(getServiceDate(), serviceDateFormatter)
                .atStartOfDay(ZoneId.systemDefault());
        ZonedDateTime serviceDateEnd =
                LocalDate.parse(getServiceDate(), serviceDateFormatter)
                        .plusDays(1)
                        .atStartOfDay(ZoneId.systemDefault());

        // plusHours steps along the instant timeline in the system zone, so a day with a clock
        // shift gives 23 or 25 buckets. Each bucket keeps its wall-clock hour and its elapsed-hour
        // index, which is also its position in the list.
        for (
                ZonedDateTime date = serviceDate;
                date.isBefore(serviceDateEnd);
                date = date.plusHours(1)
        ) {
            int diff = (int) ChronoUnit.HOURS.between(serviceDate, date);

            HourSchedule hourSchedule = new HourSchedule(date.getHour(), diff);
            schedule.add(hourSchedule);
        }

        for (TransitRouteSchedule routeSchedule : schedules) {
            if (!visibleRoutes.contains(routeSchedule.getRouteId())) {
                continue;
            }

            // Only routes that pass the filter contribute alerts.
            alerts.addAll(routeSchedule.getAlerts());

            for (TransitRouteScheduleForDirection routeScheduleForDirection : routeSchedule.getDirections()) {
                for (TransitScheduleStopTime stopTime : routeScheduleForDirection.getStopTimes()) {
                    // hoursSinceMidnight is used directly as the list index; a value beyond the
                    // last bucket throws IndexOutOfBoundsException.
                    HourSchedule hourSchedule = schedule.get(stopTime.getHoursSinceMidnight());

                    hourSchedule.getStopTimes().add(stopTime);
                }
            }
        }

        HourSchedule lastFixed = null;
        boolean wasAbsent = false;
        boolean hasMissing = false;
        boolean hasHiddenDeparture = false;

        // Leading and trailing empty hours are dropped; a gap of two or more empty hours
        // collapses into a single entry whose hour is set to -1.
        for (Iterator<HourSchedule> it = schedule.iterator(); it.hasNext(); ) {
            HourSchedule hour = it.next();

            // Compares the bucket's wall-clock hour with the current hour, which is read afresh on
            // each pass; at 14:xx, hours 0 to 13 count as hidden.
            boolean hidden = hidePasts && hour.getHour() < Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            if (!hour.getStopTimes().isEmpty() && hidden) {
                hasHiddenDeparture = true;
            }

            // wasAbsent becomes true at the first visible hour with departures, and lastFixed
            // holds the first empty hour after a filled one. Example: filled 6, empty 7 to 9,
            // filled 10 leaves 6, the old 7 bucket relabelled -1, then 10. A single empty 7
            // between filled 6 and 8 stays, keeping hour 7.
            if (!hour.getStopTimes().isEmpty() && !hidden) {
                wasAbsent = true;
                lastFixed = null;
                hasMissing = false;
            } else if (wasAbsent) {
                if(hasMissing) {
                    HourSchedule.assignHour(lastFixed, -1);
                    it.remove();
                } else {
                    lastFixed = hour;
                    hasMissing = true;
                }
            } else {
                it.remove();
            }
        }

        // A run still open at the end is trailing; its later hours were already removed, so
        // dropping lastFixed leaves no trailing empty hours.
        if(hasMissing) {
            schedule.remove(lastFixed);
        }

        // Alert order comes from the HashSet, so it is not fixed.
        return new RouteSchedule(new ArrayList<>(alerts), schedule, hasHiddenDeparture);
    }

    /**
     * Must run before createScheduleForRoutes, which copies the alerts list filled here.
     */
    @Override
    public void resolveReference(MobileTransitReferences references) {
        stop = references.getStop(stopId);
        alerts = TransitApiReferenceResolver.resolveAlertReferences(alertIds, references);

        TransitApiReferenceResolver.resolveReferences(schedules, references);
    }

    public TransitSchedule() {}

    // region Parcelation

    public TransitSchedule(Parcel in) {
        // Reads fields in the order writeToParcel writes them; alerts and stop are not carried, so
        // they stay null until resolveReference runs again.
        stopId = in.readString();
        serviceDate = in.readString();
        alertIds = in.createStringArrayList();
        schedules = in.createTypedArrayList(TransitRouteSchedule.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stopId);
        dest.writeString(serviceDate);
        dest.writeStringList(alertIds);
        dest.writeTypedList(schedules);
    }

    public static final Creator<TransitSchedule> CREATOR = new Creator<TransitSchedule>() {
        @Override
        public TransitSchedule createFromParcel(Parcel in) {
            return new TransitSchedule(in);
        }

        @Override
        public TransitSchedule[] newArray(int size) {
            return new TransitSchedule[size];
        }
    };
    // endregion

    @Data
    @AllArgsConstructor
    public static class RouteSchedule {
        /**
         * alerts is the deduplicated union of stop and visible-route alerts; schedules holds the
         * trimmed hour rows.
         */
        private List<TransitAlert> alerts;
        private List<HourSchedule> schedules;
        private boolean hasHiddenDeparture;
    }

    @Getter
    @Setter
    @AllArgsConstructor
    @ToString
    public static class HourSchedule {
        private int hour;
        private int hoursSinceMidnight;
        /**
         * The two-argument constructor keeps this fresh list; the all-args constructor replaces it
         * with whatever list is passed.
         */
        private List<TransitScheduleStopTime> stopTimes = new LinkedList<>();

        public HourSchedule(int hour, int hoursSinceMidnight) {
            this.hour = hour;
            this.hoursSinceMidnight = hoursSinceMidnight;
        }

        /**
         * Changes only the displayed hour and leaves hoursSinceMidnight; createScheduleForRoutes
         * passes -1 to mark a collapsed gap.
         */
        public static void assignHour(HourSchedule hour, int newHour) {
            hour.hour = newHour;
        }
    }
}
