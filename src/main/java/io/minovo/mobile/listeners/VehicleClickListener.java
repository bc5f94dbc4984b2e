/*
 * Callback interface that receives the transit vehicle the user clicked.
 */
package io.minovo.mobile.listeners;

import io.minovo.mobile.api.model.bkk.TransitVehicle;

public interface VehicleClickListener {
	void onVehicleClicked(TransitVehicle vehicle);
}
