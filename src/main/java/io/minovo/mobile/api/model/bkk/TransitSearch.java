/*
 * Holds the result of a transit search: the query text and ID lists from the server, plus stop,
 * station, route and alert objects that resolveReference fills in later from a
 * MobileTransitReferences set. Lombok generates accessors, equals, hashCode and toString. Only the
 * query and the ID lists travel through a Parcel.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Search result.
 * Lombok-enabled POJO for data binding.
 */
@Data
public class TransitSearch implements ITransitApiReferenceResolver, Parcelable {
    /**
     * Search query.
     */
    public String query;
    /**
     * IDs of stops found by the search.
     * Use the references to resolve.
     */
    public List<String> stopIds;
    /**
     * IDs of routes found by the search.
     * Use the references to resolve.
     */
    public List<String> routeIds;
    /**
     * IDs of alerts found by the search.
     * Use the references to resolve.
     */
    public List<String> alertIds;
    /**
     * Resolved stops that are not stations.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private List<TransitStop> stops = new LinkedList<>();

    /**
     * Resolved stations.
     */
    private List<TransitStop> stations = new LinkedList<>();

    /**
     * Routes
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private List<TransitRoute> routes = new LinkedList<>();

    /**
     * Alerts
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private List<TransitAlert> alerts = new LinkedList<>();

    /**
     * Accepting any TransitSearch lets Lombok's equals treat this class and its subclasses as
     * comparable.
     */
    public boolean canEqual(Object other) {
        return other instanceof TransitSearch;
    }

    @Override
    public void resolveReference(MobileTransitReferences rawReferences) {
        // Routes and alerts replace the current lists, while the stations and stops below are
        // appended to the existing lists.
        routes = TransitApiReferenceResolver.resolveRouteReferences(routeIds, rawReferences);
        alerts = TransitApiReferenceResolver.resolveAlertReferences(alertIds, rawReferences);
        List<TransitStop> search_stops = TransitApiReferenceResolver.resolveStopReferences(stopIds, rawReferences);
        for (TransitStop transitStop : search_stops) {
            // Splits resolved stops by isStation, so each one ends up in exactly one of stations
            // or stops.
            if (transitStop.isStation()) {
                stations.add(transitStop);
            } else {
                stops.add(transitStop);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the query and the ID lists. The Parcel constructor must read them back in
        // this same order.
        dest.writeString(this.query);
        dest.writeStringList(this.stopIds);
        dest.writeStringList(this.routeIds);
        dest.writeStringList(this.alertIds);
    }

    public TransitSearch() {
    }

    /**
     * The resolved lists keep their empty LinkedList initial values, so resolveReference has to
     * run again after unparceling.
     */
    public TransitSearch(Parcel in) {
        this.query = in.readString();
        this.stopIds = in.createStringArrayList();
        this.routeIds = in.createStringArrayList();
        this.alertIds = in.createStringArrayList();
    }

    /**
     * Parcelable requires this public static field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TransitSearch> CREATOR = new Parcelable.Creator<TransitSearch>() {
        @Override
        public TransitSearch createFromParcel(Parcel source) {
            return new TransitSearch(source);
        }

        @Override
        public TransitSearch[] newArray(int size) {
            return new TransitSearch[size];
        }
    };
}
