/*
 * Callback interface that receives each new LocationManager availability state as an enum value.
 */
package io.minovo.mobile.listeners;

import io.minovo.mobile.location.LocationManager;

public interface LocationAvailabilityListener {
	void onLocationAvailabilityChanged(LocationManager.LocationAvailability availability);
}
