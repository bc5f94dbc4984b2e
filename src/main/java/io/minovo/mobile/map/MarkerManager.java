/*
 * Routes map marker and info-window events to per-collection handlers. Each Collection adds
 * markers through the shared map and records itself in collectionsByMarker. When this manager is
 * set as the map's listeners and adapter, each callback looks up the owning collection and
 * forwards the event to it. A marker with no owning collection, or a collection without the
 * matching listener, gets the default: no action, a null view, or false for a click. Markers must
 * be added and removed through a Collection so that the lookup map stays in step with the map.
 */
package io.minovo.mobile.map;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A simple class that provides marker and info window clicks to specific marker collections.
 *
 */
public class MarkerManager implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener,
                                      GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowLongClickListener
{
    public final GoogleMap map;

    public final Map<String, Collection> collectionsById = new HashMap<>();
    public final Map<Marker, Collection> collectionsByMarker = new HashMap<>();

    /**
     * Called for every marker click, before any collection listener, whichever collection the
     * marker belongs to.
     */
    public GoogleMap.OnMarkerClickListener markerClickListener;

    public MarkerManager(GoogleMap map, GoogleMap.OnMarkerClickListener markerClickListener) {
        this.map = map;
        this.markerClickListener = markerClickListener;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Collection collection = collectionsByMarker.get(marker);
        if (collection != null && collection.infoWindowClickListener != null) {
            collection.infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        Collection collection = collectionsByMarker.get(marker);
        if (collection != null && collection.infoWindowAdapter != null) {
            return collection.infoWindowAdapter.getInfoContents(marker);
        } else {
            // Returning null from both adapter methods lets the map show its default info window.
            return null;
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Collection collection = collectionsByMarker.get(marker);
        if (collection != null && collection.infoWindowAdapter != null) {
            return collection.infoWindowAdapter.getInfoWindow(marker);
        } else {
            return null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The global listener's return value is ignored; only the owning collection's listener
        // decides whether the click is consumed, and false lets the map apply its default
        // behaviour of moving to the marker and opening its info window.
        markerClickListener.onMarkerClick(marker);

        Collection collection = collectionsByMarker.get(marker);
        if (collection != null && collection.markerClickListener != null) {
            return collection.markerClickListener.onMarkerClick(marker);
        } else {
            return false;
        }
    }

    @Override
    public void onInfoWindowLongClick(Marker marker) {
        Collection collection = collectionsByMarker.get(marker);
        if (collection != null && collection.infoWindowLongClickListener != null) {
            collection.infoWindowLongClickListener.onInfoWindowLongClick(marker);
        }
    }

    /**
     * A group of markers that share one set of listeners; as an inner class it adds to the
     * enclosing manager's map and lookup.
     */
    public class Collection {

        public final Set<Marker> markers = new HashSet<>();
        public GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
        public GoogleMap.InfoWindowAdapter infoWindowAdapter;
        public GoogleMap.OnInfoWindowLongClickListener infoWindowLongClickListener;
        public GoogleMap.OnMarkerClickListener markerClickListener;

        public Marker addMarker(MarkerOptions opts) {
            Marker marker = map.addMarker(opts);
            markers.add(marker);

            collectionsByMarker.put(marker, this);
            return marker;
        }

        public void clear() {
            // Each marker is removed from the map and unlinked from the manager before the set
            // itself is emptied, so no lookup entry outlives its marker.
            for (Marker marker : markers) {
                marker.remove();
                collectionsByMarker.remove(marker);
            }
            markers.clear();
        }

        public boolean removeMarker(Marker marker) {
            // Only markers owned by this collection are removed; a marker from another collection
            // stays on the map and false is returned.
            if (markers.remove(marker)) {
                collectionsByMarker.remove(marker);
                marker.remove();
                return true;
            } else return false;
        }

        public GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
            return infoWindowAdapter;
        }

        public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
            this.infoWindowAdapter = infoWindowAdapter;
        }

        public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener infoWindowClickListener) {
            this.infoWindowClickListener = infoWindowClickListener;
        }

        public void setOnInfoWindowLongClickListener(GoogleMap.OnInfoWindowLongClickListener infoWindowLongClickListener) {
            this.infoWindowLongClickListener = infoWindowLongClickListener;
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener markerClickListener) {
            this.markerClickListener = markerClickListener;
        }
    }
}
