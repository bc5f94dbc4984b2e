package io.minovo.mobile.fragments.content;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Single-method interface, so implementations can be lambdas or method references.
 */
public interface VisibleAreaChangeListener {
    /**
     * Called when map's visible area is changed
     *
     * @param bounds visible area
     */
    void onVisibleAreaChanged(LatLngBounds bounds);
}
