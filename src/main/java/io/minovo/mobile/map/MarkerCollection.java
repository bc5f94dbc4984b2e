/*
 * Wraps one MarkerManager collection and keeps two lookup maps in step with it, so a marker can be
 * found from its object and an object from a clicked marker. add registers a marker in all three
 * places, and remove and clear undo all three. The listener and adapter setters only forward to
 * the collection, whose manager dispatches map events to them.
 */
package io.minovo.mobile.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the markers of a marker collection together with an associated object.
 *
 * @param <T> This will be associated with the marker.
 */
public class MarkerCollection<T> {

    public MarkerManager.Collection collection;
    public Map<String, T> objectsByMarkerId;
    public Map<T, Marker> markersByObject;

    public MarkerCollection(MarkerManager markerManager) {
        collection = markerManager.newCollection();
        objectsByMarkerId = new HashMap<>();
        markersByObject = new HashMap<>();
    }

    /**
     * The marker is created on the map through the collection first, because its id is the key for
     * the reverse lookup.
     */
    public Marker add(T object, MarkerOptions options) {
        Marker marker = collection.addMarker(options);
        objectsByMarkerId.put(marker.getId(), object);
        markersByObject.put(object, marker);

        return marker;
    }

    public void clear() {
        objectsByMarkerId.clear();
        markersByObject.clear();

        collection.clear();
    }

    public Marker getMarker(T object) {
        return markersByObject.get(object);
    }

    public T getObject(Marker marker) {
        return objectsByMarkerId.get(marker.getId());
    }

    /**
     * Returns a live view of the map's values, so it changes as markers are added or removed; copy
     * it before calling remove while iterating over it.
     */
    public Collection<T> getObjects() {
        return objectsByMarkerId.values();
    }

    public GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        return collection.getInfoWindowAdapter();
    }

    /**
     * Returns false without touching the map when the object has no marker; otherwise the result
     * says whether the underlying collection still owned that marker.
     */
    public boolean remove(T object) {
        Marker marker = getMarker(object);
        if (marker != null) {
            objectsByMarkerId.remove(marker.getId());
            markersByObject.remove(object);

            return collection.removeMarker(marker);
        } else {
            return false;
        }
    }

    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        collection.setInfoWindowAdapter(adapter);
    }
    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener clickListener) {
        collection.setOnMarkerClickListener(clickListener);
    }
    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener clickListener) {
        collection.setOnInfoWindowClickListener(clickListener);
    }
    public void setOnInfoWindowLongClickListener(GoogleMap.OnInfoWindowLongClickListener clickListener) {
        collection.setOnInfoWindowLongClickListener(clickListener);
    }
}
