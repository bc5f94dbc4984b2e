/*
 * Holds one leg of a planned trip as plain public fields, filled by the JSON helper or rebuilt
 * from a Parcel, plus objects linked by id that only resolveReference fills in. After parsing,
 * callers pass the shared MobileTransitReferences to resolveReference so that trip, route, alerts
 * and routes point at resolved objects. The icon, description and overview-visibility methods then
 * branch on whether route is set, then on the pathway flag, then on mode. The Parcel form carries
 * only the raw fields, so a leg read back from a Parcel needs resolveReference again before
 * route-based checks give transit answers.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.TransitPolyline;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitTrip;
import io.minovo.mobile.minovo_model.R;
import io.minovo.mobile.utils.BKKUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransitLeg implements ITransitApiReferenceResolver, Parcelable {

    public int duration;
    public Double distance = null;
    /**
     * Boxed flags such as pathway may be null when the JSON value was null; the isX methods below
     * read null as false.
     */
    public Boolean pathway = false;
    /**
     * Index into TraverseMode.MODE_STRINGS, as parsed and written by the JSON helper; the values 1
     * and 2 are compared directly in the methods below.
     */
    public int mode;
    public String tripId = null;
    public String serviceDate = null;
    public TransitPlace from = null;
    public TransitPlace to = null;
    public Boolean rentedBike;
    public Boolean walkingBike;
    public Boolean transitBike;
    public List<TransitPlace> intermediateStops;
    public TransitPolyline legGeometry;
    /**
     * Starts empty so hasAlerts works on a leg built without JSON; parsing replaces it, and a
     * non-array JSON value sets it to null.
     */
    public List<String> alertIds = new ArrayList<>();
    public Date startTime = null;
    public Date endTime = null;
    public boolean interlineWithPreviousLeg = false;
    public String routeId = null;
    public String headsign = null;
    public List<String> routeIds = new ArrayList<>();
    public String wait;
    // Serialized under the JSON key "route"
    public String routeString = null;
    /**
     * trip, route, alerts and routes are filled only by resolveReference (route also by the
     * four-argument constructor) and are not written to the Parcel.
     */
    private TransitTrip trip;
    private TransitRoute route;
    private List<TransitAlert> alerts;
    private List<TransitRoute> routes;
    /**
     * Set only through the four-argument constructor; getBounds uses it only when legGeometry is
     * null.
     */
    private LatLngBounds bounds;


    public List<String> getAlertIds() {
        return alertIds;
    }

    public List<TransitAlert> getAlerts() {
        return alerts;
    }

    /**
     * Recomputes the box from every decoded geometry point on each call, so a leg with geometry
     * ignores the stored bounds, and toString pays this cost too. The Maps builder needs at least
     * one included point before build.
     */
    public LatLngBounds getBounds() {
        if (legGeometry != null) {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (LatLng cords : BKKUtils.parseCoordinates(legGeometry.getPoints())) {
                boundsBuilder.include(cords);
            }
            return boundsBuilder.build();

        }
        return bounds;
    }

    public Double getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public Date getEndTime() {
        return endTime;
    }

    public TransitPlace getFrom() {
        return from;
    }

    public String getHeadsign() {
        return headsign;
    }


    /**
     * Checks run in a fixed order: a resolved route wins over the pathway flag, which wins over
     * mode 2. For example, a leg with a route and pathway true gets the transit description.
     */
    public int getIconContentDescription() {
        if (route != null) {
            return R.string.leg_icon_description_transit;
        } else if (isPathway()) {
            return R.string.leg_icon_description_pathway;
        } else if (2 == mode) {
            return isRentedBike() ? R.string.leg_icon_description_rented_bike : R.string.leg_icon_description_bike;
        } else {
            return R.string.leg_icon_description_default;
        }
    }

    /**
     * Returns 0, no drawable, for legs with a resolved route, leaving their icon to the caller.
     * Pathway legs get the entrance icon only when the from place has a stop marked as an
     * entrance; each step of that chain guards against null.
     */
    public int getIconResource22dp() {
        if (route != null) {
            return 0;
        } else if (isPathway()) {
            if (getFrom() != null && getFrom().getStop() != null && getFrom().getStop().isEntrance()) {
                return R.drawable.ic_leg_pathway_entrance;
            } else {
                return R.drawable.ic_leg_pathway;
            }
        } else if (2 == mode) {
            return isRentedBike() ? R.drawable.ic_leg_rented_bike : R.drawable.ic_leg_bike;
        } else {
            return R.drawable.ic_leg_default;
        }
    }

    public List<TransitPlace> getIntermediateStops() {
        return intermediateStops;
    }

    public TransitPolyline getLegGeometry() {
        return legGeometry;
    }

    public int getMode() {
        return mode;
    }

    public Boolean getPathway() {
        return pathway;
    }

    public Boolean getRentedBike() {
        return rentedBike;
    }

    public TransitRoute getRoute() {
        return route;
    }

    public String getRouteId() {
        return routeId;
    }

    public List<String> getRouteIds() {
        return routeIds;
    }

    public String getRouteString() {
        return routeString;
    }

    public List<TransitRoute> getRoutes() {
        return routes;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public TransitPlace getTo() {
        return to;
    }

    public Boolean getTransitBike() {
        return transitBike;
    }

    public TransitTrip getTrip() {
        return trip;
    }

    public String getTripId() {
        return tripId;
    }

    public String getWait() {
        return wait;
    }

    public Boolean getWalkingBike() {
        return walkingBike;
    }

    /**
     * Looks at the raw ids, not the resolved alerts, so the answer is the same before and after
     * resolveReference.
     */
    public boolean hasAlerts() {
        return !alertIds.isEmpty();
    }

    public boolean hasIntermediateStops() {
        return intermediateStops != null && !intermediateStops.isEmpty();
    }

    public boolean isInterlineWithPreviousLeg() {
        return interlineWithPreviousLeg;
    }

    public boolean isPathway() {
        return Boolean.TRUE.equals(pathway);
    }

    public boolean isRentedBike() {
        return Boolean.TRUE.equals(rentedBike);
    }

    public boolean isTransitBike() {
        return Boolean.TRUE.equals(transitBike);
    }

    /**
     * A leg counts for the overview when it has a route, is a pathway, or has mode 1 or 2; a leg
     * with any other mode is hidden.
     */
    public boolean isVisibleInOverview() {
        return route != null || isPathway() || 2 == mode || 1 == mode;
    }

    public boolean isWalkingBike() {
        return Boolean.TRUE.equals(walkingBike);
    }


    @Override
    public void resolveReference(MobileTransitReferences references) {

        TransitApiReferenceResolver.resolveReferences(intermediateStops, references);
        TransitApiReferenceResolver.resolveReferences(from, references);
        TransitApiReferenceResolver.resolveReferences(to, references);
        alerts = TransitApiReferenceResolver.resolveAlertReferences(alertIds, references);
        routes = TransitApiReferenceResolver.resolveRouteReferences(routeIds, references);
        if (tripId != null) {
            trip = references.getTrip(tripId);
            route = trip.getRoute();
        }
    }


    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }


    @Override
    public String toString() {
        return "TransitLeg(" +
                "duration=" + getDuration() +
                ", distance=" + getDistance() +
                ", pathway=" + getPathway() +
                ", mode=" + getMode() +
                ", tripId=" + getTripId() +
                ", serviceDate=" + getServiceDate() +
                ", from=" + getFrom() +
                ", to=" + getTo() +
                ", rentedBike=" + getRentedBike() +
                ", walkingBike=" + getWalkingBike() +
                ", transitBike=" + getTransitBike() +
                ", intermediateStops=" + getIntermediateStops() +
                ", legGeometry=" + getLegGeometry() +
                ", alertIds=" + getAlertIds() +
                ", startTime=" + getStartTime() +
                ", endTime=" + getEndTime() +
                ", interlineWithPreviousLeg=" + isInterlineWithPreviousLeg() +
                ", routeId=" + getRouteId() +
                ", headsign=" + getHeadsign() +
                ", routeIds=" + getRouteIds() +
                ", wait=" + getWait() +
                ", routeString=" + getRouteString() +
                ", trip=" + getTrip() +
                ", route=" + getRoute() +
                ", alerts=" + getAlerts() +
                ", routes=" + getRoutes() +
                ", bounds=" + getBounds() +
                ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in the Parcel constructor exactly; adding a field in
     * only one of the two shifts every later read. Boxed values use writeValue so that null
     * survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(duration);
        parcel.writeValue(distance);
        parcel.writeValue(pathway);
        parcel.writeInt(mode);
        parcel.writeString(tripId);
        parcel.writeString(serviceDate);
        parcel.writeParcelable(from, 0);
        parcel.writeParcelable(to, 0);
        parcel.writeValue(rentedBike);
        parcel.writeValue(walkingBike);
        parcel.writeValue(transitBike);
        parcel.writeTypedList(intermediateStops);
        parcel.writeParcelable(legGeometry, 0);
        parcel.writeStringList(alertIds);
        // -1 stands for a null date, and the reader maps -1 back to null, so a time of exactly -1
        // ms also comes back as null.
        parcel.writeLong(startTime != null ? startTime.getTime() : -1);
        parcel.writeLong(endTime != null ? endTime.getTime() : -1);
        // Written as a boxed value, so the reader casts it back to Boolean and unboxes it.
        parcel.writeValue(interlineWithPreviousLeg);
        parcel.writeString(routeString);
        parcel.writeString(routeId);
        parcel.writeString(headsign);
        parcel.writeStringList(routeIds);
        parcel.writeString(wait);
    }

    /**
     * Builds a leg with bounds and route set directly, without parsing; getBounds returns these
     * bounds because legGeometry stays null.
     */
    public TransitLeg(int mode, LatLngBounds bounds, boolean interlineWithPreviousLeg, TransitRoute route) {
        this.mode = mode;
        this.bounds = bounds;
        this.interlineWithPreviousLeg = interlineWithPreviousLeg;
        this.route = route;
    }

    /**
     * Used by the JSON helper, which then fills the fields one by one.
     */
    public TransitLeg() {}

    /**
     * Reads fields in the same order writeToParcel wrote them; trip, route, alerts, routes and
     * bounds stay null here.
     */
    public TransitLeg(Parcel in) {
        duration = in.readInt();
        distance = (Double) in.readValue(Double.class.getClassLoader());
        pathway = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mode = in.readInt();
        tripId = in.readString();
        serviceDate = in.readString();
        from = in.readParcelable(TransitPlace.class.getClassLoader());
        to = in.readParcelable(TransitPlace.class.getClassLoader());
        rentedBike = (Boolean) in.readValue(Boolean.class.getClassLoader());
        walkingBike = (Boolean) in.readValue(Boolean.class.getClassLoader());
        transitBike = (Boolean) in.readValue(Boolean.class.getClassLoader());
        intermediateStops = in.createTypedArrayList(TransitPlace.CREATOR);
        legGeometry = in.readParcelable(TransitPolyline.class.getClassLoader());
        alertIds = in.createStringArrayList();
        long tmpStartTime = in.readLong();
        startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpEndTime = in.readLong();
        endTime = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        interlineWithPreviousLeg = (Boolean) in.readValue(Boolean.class.getClassLoader());
        routeString = in.readString();
        routeId = in.readString();
        headsign = in.readString();
        routeIds = in.createStringArrayList();
        wait = in.readString();
    }

    public static final Parcelable.Creator<TransitLeg> CREATOR = new Parcelable.Creator<TransitLeg>() {
        @Override
        public TransitLeg createFromParcel(Parcel source) {
            return new TransitLeg(source);
        }

        @Override
        public TransitLeg[] newArray(int size) {
            return new TransitLeg[size];
        }
    };
}
