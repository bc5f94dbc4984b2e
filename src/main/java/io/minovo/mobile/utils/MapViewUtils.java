package io.minovo.mobile.utils;

import android.view.View;
import android.view.ViewGroup;

public class MapViewUtils {
    /**
     * Returns the parent of the map view's child with id 1.
     *
     * @param mapView map view instance
     * @return the containing ViewGroup, or null if not found
     */
    public static ViewGroup getMapContainer(View mapView) {
        ViewGroup mapContainer = null;

        if ((mapView != null)
                && (mapView instanceof ViewGroup)) {
            View innerView = mapView.findViewById(1);

            if (innerView == null) {
                return (null);
            }
            if (!(innerView.getParent() instanceof ViewGroup))
                return (null);

            mapContainer = (ViewGroup)innerView.getParent();
        }
        return mapContainer;
    }

    /**
     * Looks up id 5 inside the container found above. Returns null when there is no container or
     * no such view.
     */
    public static View findMapOverlay(View mapView) {
        View mapOverlay = null;
        ViewGroup mapContainer = MapViewUtils.getMapContainer(mapView);

        if (mapContainer != null) {
            mapOverlay = (mapContainer.findViewById(5));
        }

        return mapOverlay;
    }
}
