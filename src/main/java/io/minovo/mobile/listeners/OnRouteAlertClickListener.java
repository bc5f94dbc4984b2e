/*
 * Callback interface that receives the whole list of alerts for a clicked route.
 */
package io.minovo.mobile.listeners;

import io.minovo.mobile.api.model.bkk.TransitAlert;

import java.util.List;

public interface OnRouteAlertClickListener {
	void onRouteAlertsClicked(List<TransitAlert> alerts);
}
