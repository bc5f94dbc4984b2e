/*
 * Callback interface that is handed the new map coordinate when a location changes.
 */
package io.minovo.mobile.listeners;

import com.google.android.gms.maps.model.LatLng;

public interface LocationChangeListener {
	void onLocationChanged(LatLng location);
}
