/*
 * Holds a route's timetable split by direction, along with the route id and alert ids it refers
 * to. resolveReference looks up the route and alerts, resolves each direction, and then gives the
 * resolved route to every stop time. Only the ids and directions are parcelled, so route and
 * alerts are null after unparcelling until resolveReference runs again.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
public class TransitRouteSchedule implements ITransitApiReferenceResolver, Parcelable {

    public String routeId;

    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private TransitRoute route;

    public List<String> alertIds;

    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private List<TransitAlert> alerts;

    public List<TransitRouteScheduleForDirection> directions;

    @Override
    public void resolveReference(MobileTransitReferences references) {
        route = references.getRoute(routeId);
        alerts = TransitApiReferenceResolver.resolveAlertReferences(alertIds, references);
        TransitApiReferenceResolver.resolveReferences(directions, references);

        // Runs after the directions are resolved, so every stop time in every direction ends up
        // pointing at this schedule's single route object.
        for(TransitRouteScheduleForDirection d: directions) {
            for(TransitScheduleStopTime h: d.getStopTimes()) {
                h.setRoute(route);
            }
        }
    }

    public static final Parcelable.Creator<TransitRouteSchedule> CREATOR = new Parcelable.Creator<TransitRouteSchedule>() {

        @Override
        public TransitRouteSchedule createFromParcel(final Parcel source) {
            return new TransitRouteSchedule(source);
        }

        @Override
        public TransitRouteSchedule[] newArray(final int size) {
            return new TransitRouteSchedule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.routeId);
        dest.writeStringList(this.alertIds);
        dest.writeTypedList(this.directions);
    }

    public TransitRouteSchedule(final Parcel in) {
        this.routeId = in.readString();
        this.alertIds = in.createStringArrayList();
        this.directions = in.createTypedArrayList(TransitRouteScheduleForDirection.CREATOR);
    }
}
