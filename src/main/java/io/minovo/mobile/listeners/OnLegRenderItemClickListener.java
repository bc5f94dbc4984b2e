/*
 * Callback interface that receives the clicked itinerary leg render item.
 */
package io.minovo.mobile.listeners;

import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;

public interface OnLegRenderItemClickListener {
	void onLegRenderItemClicked(TransitItinerary.LegRenderItem item);
}
