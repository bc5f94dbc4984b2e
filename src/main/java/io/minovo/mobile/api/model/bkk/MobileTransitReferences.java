/*
 * Holds the five reference lists of a transit response (agencies, routes, stops, trips and alerts)
 * and answers lookups by id through maps built from those lists on first use. Each getXById method
 * builds its map once under double-checked locking on its own AtomicReference, and each getX(id)
 * reads from that map. The map therefore reflects the list as it stood at that first call, and
 * later setters do not rebuild it. Equality, hashing and toString use only the five lists; the
 * cached maps are neither compared nor parcelled. The Parcel constructor reads the lists in the
 * order writeToParcel writes them, and resolveReference hands the trip and stop lists to
 * TransitApiReferenceResolver together with a supplied instance.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class MobileTransitReferences implements ITransitApiReferenceResolver, Parcelable {

    /**
     * Lists start empty rather than null, but the JSON helper (for a non-array value) and the
     * Parcel constructor (for a list written as null) can still leave them null, so readers must
     * allow for both.
     */
    public List<TransitAgency> agencies = Collections.emptyList();
    public List<TransitRoute> routes = Collections.emptyList();
    public List<TransitStop> stops = Collections.emptyList();
    public List<TransitTrip> trips = Collections.emptyList();
    public List<TransitAlert> alerts = Collections.emptyList();

    // Lazily built id indexes; the holder itself is stored as a marker for a null result
    private final AtomicReference<Object> agenciesById = new AtomicReference<>();
    /**
     * Each holder is also the monitor its own getter synchronizes on, so building one index never
     * waits on the building of another.
     */
    private final AtomicReference<Object> routesById = new AtomicReference<>();
    private final AtomicReference<Object> stopsById = new AtomicReference<>();
    private final AtomicReference<Object> tripsById = new AtomicReference<>();
    private final AtomicReference<Object> alertsById = new AtomicReference<>();

    /**
     * Keys each agency by getId(), and the list must be non-null when this runs. A duplicate id
     * keeps the later entry: two agencies with id "A" leave only the second under "A". A null id
     * is stored under the HashMap null key.
     */
    private Map<String, TransitAgency> indexAgencies() {
        Map<String, TransitAgency> reIndexed = new HashMap<>();
        for (TransitAgency r : agencies) {
            reIndexed.put(r.getId(), r);
        }
        return reIndexed;
    }

    /**
     * Same scheme as indexAgencies, over the alert list; later duplicates replace earlier ones.
     */
    private Map<String, TransitAlert> indexAlerts() {
        Map<String, TransitAlert> reIndexed = new HashMap<>();
        for (TransitAlert r : alerts) {
            reIndexed.put(r.getId(), r);
        }
        return reIndexed;
    }

    /**
     * Same scheme as indexAgencies, over the route list; later duplicates replace earlier ones.
     */
    private Map<String, TransitRoute> indexRoutes() {
        Map<String, TransitRoute> reIndexed = new HashMap<>();
        for (TransitRoute r : routes) {
            reIndexed.put(r.getId(), r);
        }
        return reIndexed;
    }

    /**
     * Same scheme as indexAgencies, over the stop list; later duplicates replace earlier ones.
     */
    private Map<String, TransitStop> indexStops() {
        Map<String, TransitStop> reIndexed = new HashMap<>();
        for (TransitStop r : stops) {
            reIndexed.put(r.getId(), r);
        }
        return reIndexed;
    }

    /**
     * Same scheme as indexAgencies, over the trip list; later duplicates replace earlier ones.
     */
    private Map<String, TransitTrip> indexTrips() {
        Map<String, TransitTrip> reIndexed = new HashMap<>();
        for (TransitTrip r : trips) {
            reIndexed.put(r.getId(), r);
        }
        return reIndexed;
    }

    /**
     * equals calls this on the other object, so a subclass that narrows canEqual keeps equality
     * symmetric with plain instances.
     */
    public boolean canEqual(Object other) {
        return other instanceof MobileTransitReferences;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MobileTransitReferences)) {
            return false;
        }
        MobileTransitReferences other = (MobileTransitReferences) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Each list compares element by element in order through List.equals, and two null lists
        // count as equal.
        List<TransitAgency> thisAgencies = getAgencies();
        List<TransitAgency> otherAgencies = other.getAgencies();
        if (thisAgencies == null ? otherAgencies != null : !thisAgencies.equals(otherAgencies)) {
            return false;
        }
        List<TransitRoute> thisRoutes = getRoutes();
        List<TransitRoute> otherRoutes = other.getRoutes();
        if (thisRoutes == null ? otherRoutes != null : !thisRoutes.equals(otherRoutes)) {
            return false;
        }
        List<TransitStop> thisStops = getStops();
        List<TransitStop> otherStops = other.getStops();
        if (thisStops == null ? otherStops != null : !thisStops.equals(otherStops)) {
            return false;
        }
        List<TransitTrip> thisTrips = getTrips();
        List<TransitTrip> otherTrips = other.getTrips();
        if (thisTrips == null ? otherTrips != null : !thisTrips.equals(otherTrips)) {
            return false;
        }
        List<TransitAlert> thisAlerts = getAlerts();
        List<TransitAlert> otherAlerts = other.getAlerts();
        if (thisAlerts == null ? otherAlerts != null : !thisAlerts.equals(otherAlerts)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each list folds in as result*59 plus its hash, or 43 when it is null. A default instance
        // has five empty lists, each hashing to 1, which gives 60, 3541, 208920, 12326281 and
        // finally 727250580.
        int result = 1;
        List<TransitAgency> thisAgencies = getAgencies();
        result = result * 59 + (thisAgencies == null ? 43 : thisAgencies.hashCode());
        List<TransitRoute> thisRoutes = getRoutes();
        result = result * 59 + (thisRoutes == null ? 43 : thisRoutes.hashCode());
        List<TransitStop> thisStops = getStops();
        result = result * 59 + (thisStops == null ? 43 : thisStops.hashCode());
        List<TransitTrip> thisTrips = getTrips();
        result = result * 59 + (thisTrips == null ? 43 : thisTrips.hashCode());
        List<TransitAlert> thisAlerts = getAlerts();
        result = result * 59 + (thisAlerts == null ? 43 : thisAlerts.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MobileTransitReferences(agencies=" + getAgencies() + ", routes=" + getRoutes() + ", stops=" + getStops()
                + ", trips=" + getTrips() + ", alerts=" + getAlerts() + ")";
    }

    public List<TransitAgency> getAgencies() {
        return agencies;
    }

    /**
     * The agency map is built only once, so after getAgenciesById has run, a list set here is not
     * reflected in it. The same holds for the other setters.
     */
    public void setAgencies(List<TransitAgency> agencies) {
        this.agencies = agencies;
    }

    public List<TransitRoute> getRoutes() {
        return routes;
    }

    public void setRoutes(List<TransitRoute> routes) {
        this.routes = routes;
    }

    public List<TransitStop> getStops() {
        return stops;
    }

    public void setStops(List<TransitStop> stops) {
        this.stops = stops;
    }

    public List<TransitTrip> getTrips() {
        return trips;
    }

    public void setTrips(List<TransitTrip> trips) {
        this.trips = trips;
    }

    public List<TransitAlert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<TransitAlert> alerts) {
        this.alerts = alerts;
    }

    /**
     * Returns null when no agency has this id. The first lookup builds the whole index.
     */
    public TransitAgency getAgency(String id) {
        return getAgenciesById().get(id);
    }


    @SuppressWarnings("unchecked")
    public Map<String, TransitAgency> getAgenciesById() {
        // A non-null value means the index was already published, so this path takes no lock.
        Object localMap = agenciesById.get();
        if (localMap == null) {
            synchronized (agenciesById) {
                // Reread under the lock because another thread may have built and set the index
                // between the first read and entering the monitor. This keeps indexAgencies to one
                // run per instance.
                localMap = agenciesById.get();
                if (localMap == null) {
                    localMap = indexAgencies();
                    if (localMap == null) {
                        localMap = agenciesById; // to avoid marking this value as unset
                    }
                    // Publishing through the AtomicReference makes the fully built map visible to
                    // threads that take the unlocked fast path.
                    agenciesById.set(localMap);
                }
            }
        }
        return (localMap == agenciesById ? null : (Map<String, TransitAgency>) localMap);
    }

    /**
     * Returns null for an unknown id. The alert index is built on the first call, in the same way
     * as the agency index.
     */
    public TransitAlert getAlert(String id) {
        return getAlertsById().get(id);
    }

    @SuppressWarnings("unchecked")
    public Map<String, TransitAlert> getAlertsById() {
        Object localMap = alertsById.get();
        if (localMap == null) {
            synchronized (alertsById) {
                localMap = alertsById.get();
                if (localMap == null) {
                    localMap = indexAlerts();
                    if (localMap == null) {
                        localMap = alertsById; // to avoid marking this value as unset
                    }
                    alertsById.set(localMap);
                }
            }
        }
        return (localMap == alertsById ? null : (Map<String, TransitAlert>) localMap);
    }

    /**
     * Returns null for an unknown id. The route index is built on the first call, in the same way
     * as the agency index.
     */
    public TransitRoute getRoute(String id) {
        return getRoutesById().get(id);
    }

    @SuppressWarnings("unchecked")
    public Map<String, TransitRoute> getRoutesById() {
        Object localMap = routesById.get();
        if (localMap == null) {
            synchronized (routesById) {
                localMap = routesById.get();
                if (localMap == null) {
                    localMap = indexRoutes();
                    if (localMap == null) {
                        localMap = routesById;
                    }
                    routesById.set(localMap);
                }
            }
        }
        return (localMap == routesById ? null : (Map<String, TransitRoute>) localMap);
    }

    /**
     * Returns null for an unknown id. The stop index is built on the first call, in the same way
     * as the agency index.
     */
    public TransitStop getStop(String id) {
        return getStopsById().get(id);
    }

    @SuppressWarnings("unchecked")
    public Map<String, TransitStop> getStopsById() {
        Object localMap = stopsById.get();
        if (localMap == null) {
            synchronized (stopsById) {
                localMap = stopsById.get();
                if (localMap == null) {
                    localMap = indexStops();
                    if (localMap == null) {
                        localMap = stopsById;
                    }
                    stopsById.set(localMap);
                }
            }
        }
        return (localMap == stopsById ? null : (Map<String, TransitStop>) localMap);
    }

    /**
     * Returns null for an unknown id. The trip index is built on the first call, in the same way
     * as the agency index.
     */
    public TransitTrip getTrip(String id) {
        return getTripsById().get(id);
    }

    @SuppressWarnings("unchecked")
    public Map<String, TransitTrip> getTripsById() {
        Object localMap = tripsById.get();
        if (localMap == null) {
            synchronized (tripsById) {
                localMap = tripsById.get();
                if (localMap == null) {
                    localMap = indexTrips();
                    if (localMap == null) {
                        localMap = tripsById;
                    }
                    tripsById.set(localMap);
                }
            }
        }
        return (localMap == tripsById ? null : (Map<String, TransitTrip>) localMap);
    }

    @Override
    public void resolveReference(MobileTransitReferences references) {
        // Passes the trip list and then the stop list to the shared resolver with the given
        // references. Agencies, routes and alerts are not passed.
        TransitApiReferenceResolver.resolveReferences(trips, references);
        TransitApiReferenceResolver.resolveReferences(stops, references);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Only typed lists of model objects are written and no file descriptors, so no content
        // flags are set.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Only the five lists
        // are written, so the by-id maps are rebuilt lazily after unparcelling.
        dest.writeTypedList(this.agencies);
        dest.writeTypedList(this.routes);
        dest.writeTypedList(this.stops);
        dest.writeTypedList(this.trips);
        dest.writeTypedList(this.alerts);
    }

    public MobileTransitReferences() {
    }

    public MobileTransitReferences(Parcel in) {
        // A list written as null comes back as null, not as the empty default.
        this.agencies = in.createTypedArrayList(TransitAgency.CREATOR);
        this.routes = in.createTypedArrayList(TransitRoute.CREATOR);
        this.stops = in.createTypedArrayList(TransitStop.CREATOR);
        this.trips = in.createTypedArrayList(TransitTrip.CREATOR);
        this.alerts = in.createTypedArrayList(TransitAlert.CREATOR);
    }

    /**
     * Android finds this field by its name when it rebuilds instances from a Parcel.
     */
    public static final Creator<MobileTransitReferences> CREATOR = new Creator<MobileTransitReferences>() {
        @Override
        public MobileTransitReferences createFromParcel(Parcel source) {
            return new MobileTransitReferences(source);
        }

        @Override
        public MobileTransitReferences[] newArray(int size) {
            return new MobileTransitReferences[size];
        }
    };
}
