/*
 * Callback interface with separate handlers for a departure stop time being clicked or
 * long-clicked.
 */
package io.minovo.mobile.listeners;

import io.minovo.mobile.api.model.bkk.TransitArrivalDepartureStopTime;

public interface OnDepartureClickListener {
	void onDepartureClicked(TransitArrivalDepartureStopTime stopTime);
	void onDepartureLongClicked(TransitArrivalDepartureStopTime stopTime);
}
