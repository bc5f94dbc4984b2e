/*
 * Holds one geocoding search response: matching route and stop entries, places grouped by source,
 * vehicles, and the session, result set and query strings. After parsing, resolveReference must be
 * called with the shared transit references to fill in routes, stops, vehicles and alerts and to
 * sort the entries by score. The collect and lookup methods then read those resolved lists. Alerts
 * live only in memory and are not parcelled, so an entry rebuilt from a parcel reports no alerts
 * until resolveReference runs again.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitVehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class GeocodeEntry implements ITransitApiReferenceResolver, Parcelable {
    public ArrayList<PlacesRouteId> routeIds;
    public ArrayList<PlacesStopId> stopIds;
    public GeocodePlaces places;
    public String session;
    public String resultSet;
    public String query;
    public ArrayList<TransitVehicle> vehicles;
    private transient List<TransitAlert> alerts;

    /**
     * Sorts highest score first by passing the scores in swapped order: comparing a route scored 7
     * with one scored 3 gives compareInt(3, 7) = -1, so the 7 comes first; equal scores give 0.
     */
    private static final Comparator<PlacesRouteId> ROUTE_COMPARATOR = new Comparator<PlacesRouteId>() {
        public int compareInt(int lhs, int rhs) {
            return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
        }

        @Override
        public int compare(PlacesRouteId lhs, PlacesRouteId rhs) {
            return compareInt(rhs.getScore(), lhs.getScore());
        }
    };

    /**
     * Applies the same descending-score rule to stop entries.
     */
    private static final Comparator<PlacesStopId> STOP_COMPARATOR = new Comparator<PlacesStopId>() {
        public int compareInt(int lhs, int rhs) {
            return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
        }

        @Override
        public int compare(PlacesStopId lhs, PlacesStopId rhs) {
            return compareInt(rhs.getScore(), lhs.getScore());
        }
    };

    /**
     * Also descending by score; used to merge the three place sources into one ranking.
     */
    private static final Comparator<AbstractPlace> PLACE_COMPARATOR = new Comparator<AbstractPlace>() {
        public int compareInt(int lhs, int rhs) {
            return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
        }

        @Override
        public int compare(AbstractPlace lhs, AbstractPlace rhs) {
            return compareInt(rhs.getScore(), lhs.getScore());
        }
    };


    public static final Parcelable.Creator<GeocodeEntry> CREATOR = new Parcelable.Creator<GeocodeEntry>() {
        @Override
        public GeocodeEntry createFromParcel(Parcel in) {
            return new GeocodeEntry(in);
        }

        @Override
        public GeocodeEntry[] newArray(int size) {
            return new GeocodeEntry[size];
        }
    };

    @NonNull
    public List<AbstractPlace> collectPlaces() {
        List<AbstractPlace> r = new ArrayList<>();
        r.addAll(places.bkk);
        r.addAll(places.osm);
        r.addAll(places.otp);

        Collections.sort(r, PLACE_COMPARATOR);
        return r;
    }

    @NonNull
    public List<TransitRoute> collectRoutes(){
        List<TransitRoute> routes = new ArrayList<>(routeIds.size());
        for (PlacesRouteId prId: routeIds) {
            routes.add(prId.route);
        }

        return routes;
    }

    @NonNull
    public List<TransitStop> collectStops(){
        List<TransitStop> stops = new ArrayList<>(stopIds.size());
        for (PlacesStopId psId: stopIds) {
            stops.add(psId.stop);
        }

        return stops;
    }

    /**
     * Keeps the alerts whose route id list contains this route's id; before resolveReference has
     * set the alerts it returns an empty list.
     */
    public List <TransitAlert> getAlerts(final TransitRoute route) {
        if ( alerts != null )
            return alerts.stream().filter(a -> a.getRouteIds().contains(route.getId())).collect(Collectors.toList());
        else
            return Collections.emptyList();
    }

    @Nullable
    public String getPlaceIdForRoute(TransitRoute fromVehicle) {
        for(PlacesRouteId route : routeIds) {
            if (route.route.getId().equals(fromVehicle.getId())) {
                return route.id;
            }
        }
        return null;
    }

    @Nullable
    public String getPlaceIdForStop(TransitStop fromVehicle) {
        for(PlacesStopId stop : stopIds) {
            if (stop.stop.getId().equals(fromVehicle.getId())) {
                return stop.id;
            }
        }
        return null;
    }

    /**
     * Uses the same route-id match as getAlerts but stops at the first hit; returns false while
     * alerts have not been set.
     */
    public boolean hasAlert(TransitRoute route) {
        if (alerts == null) {
            return false;
        }
        for(TransitAlert alert : alerts) {
            if(alert.getRouteIds().contains(route.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void resolveReference(MobileTransitReferences references) {
        for (PlacesStopId stop: stopIds) {
            stop.resolveReference(references);
        }
        for (PlacesRouteId route: routeIds) {
            route.resolveReference(references);
        }

        if(vehicles != null) {
            for (TransitVehicle vehicle : vehicles) {
                vehicle.resolveReference(references);
            }
        }
        if(references != null) {
            alerts = references.getAlerts();
        } else {
            alerts = Collections.emptyList();
        }
        for (TransitAlert alert :alerts) {
            alert.resolveReference(references);
        }

        Collections.sort(routeIds, ROUTE_COMPARATOR);
        Collections.sort(stopIds, STOP_COMPARATOR);

    }

    public GeocodeEntry () {}

    /**
     * Reads in the same order writeToParcel writes: the three strings, the route and stop lists,
     * places, then vehicles; alerts are not in the parcel and stay null.
     */
    public GeocodeEntry(Parcel in) {
        session = in.readString();
        resultSet = in.readString();
        query = in.readString();
        routeIds = in.createTypedArrayList(PlacesRouteId.CREATOR);
        stopIds = in.createTypedArrayList(PlacesStopId.CREATOR);
        places = in.readParcelable(GeocodePlaces.class.getClassLoader());
        vehicles = in.createTypedArrayList(TransitVehicle.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(session);
        dest.writeString(resultSet);
        dest.writeString(query);
        dest.writeTypedList(routeIds);
        dest.writeTypedList(stopIds);
        dest.writeParcelable(places, flags);
        dest.writeTypedList(vehicles);
    }
}
