/*
 * Nearby mode centred on one stop. The nearby layers load as in the base handler, while the
 * context's own stop gets a highlighted marker and is merged into every stop list shown. The
 * marker is recreated after a reload or map re-attach and refreshed on title changes through the
 * registered listener. It is also focused once while a camera fit is pending.
 */
package io.minovo.mobile.map.handler;

import com.google.android.gms.maps.model.Marker;

import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.StopContext;

import java.util.LinkedList;
import java.util.List;

public class StopContextHandler extends RideNearbyContextHandler<StopContext> implements BaseContext.TitleChangedListener {
    /**
     * Marker for the context's stop; null means updateStopMarker must add it again.
     */
    public transient Marker stopMarker;

    @Override
    public void loadData() {
        super.loadData();
        updateStopMarker();
        // The listener added here is removed in detachFromFragment.
        context.addTitleChangedListener(this);
        focusStopMarker();
    }

    @Override
    public void reload() {
        super.reload();
        stopMarker = null;
    }

    @Override
    public void onMapDetached() {
        super.onMapDetached();
        stopMarker = null;
    }

    @Override
    public void detachFromFragment() {
        context.removeTitleChangedListener(this);
        super.detachFromFragment();
    }

    @Override
    public void onTitleChanged() {
        updateStopMarker();
        focusStopMarker();
    }

    @Override
    public void onMapAttached() {
        super.onMapAttached();
        stopMarker = null;
        updateStopMarker();
    }

    @Override
    public void showStops(List<TransitStop> stops) {
        // Copies the incoming list and appends the context stop, so even the empty lists sent
        // while the camera moves keep it: an empty list becomes a one-element list.
        List<TransitStop> mergedStops = new LinkedList<>(stops);
        if (context.getStop() != null) {
            mergedStops.add(context.getStop());
        }
        super.showStops(mergedStops);
    }

    public final void updateStopMarker() {
        fragment.setHighlightedStopId(context.getStopId());
        // Adds a marker only when none exists, so repeated calls do not stack markers; the
        // highlight id is set on every call.
        if (context.getStop() != null && stopMarker == null) {
            stopMarker = fragment.addStopMarker(context.getStop());
        }
    }

    public final void focusStopMarker() {
        // Relies on updateStopMarker having run first, as it does in loadData and onTitleChanged,
        // so stopMarker has been assigned whenever the stop exists. Clearing boundsDirty means the
        // focus happens once per pending fit.
        if (context.getStop() != null && boundsDirty) {
            stopMarker.showInfoWindow();
            fragment.showMarker(stopMarker);
            boundsDirty = false;
        }
    }
}
