/*
 * Shows a transit alert on the map. processAlert splits the alert's stops into warning stops and
 * other stops by effect type, hands both lists to the fragment, and fits the camera to all of them
 * when a fit is pending. If the alert names any routes, their details are then fetched once and
 * drawn as polylines, but only while cameraChanged is set.
 */
package io.minovo.mobile.map.handler;

import android.os.Handler;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.bkk.request.MultiRouteDetailsApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitAlertRoute;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.context.AlertContext;
import io.minovo.openapi.clients.queryserver.models.EffectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AlertContextHandler extends AbstractContextHandler<AlertContext>  {

    public boolean hasBounds = false;
    public LatLngBounds bounds;

    /**
     * Empty until processAlert first runs without a hidden header.
     */
    public Set<TransitStop> warningStops = Collections.emptySet();
    public Set<TransitStop> otherStops = Collections.emptySet();

    public static void includeStop(LatLngBounds.Builder builder, TransitStop stop) {
        builder.include(stop.getLatLng());
    }

    public static void includeOtherStop(LatLngBounds.Builder builder, TransitStop stop) {
        builder.include(stop.getLatLng());
    }

    @Override
    public void loadData() {
        processAlert();
        if (!context.getAlert().getRouteIds().isEmpty()) {
            fetchRouteDetails();
        }
    }

    public final void processAlert() {
        // With a hidden header nothing is recomputed or sent to the fragment, and no pending fit
        // runs.
        if (context.hidesHeader()) {
            return;
        }

        TransitAlert alert = context.getAlert();
        // Fresh LinkedHashSets keep the alert's route order and drop repeats, so a stop shared by
        // two warning routes appears once; a stop can still be in both sets when its routes have
        // different effect types.
        this.otherStops = new LinkedHashSet<>();
        this.warningStops = new LinkedHashSet<>();

        for (TransitAlertRoute route : alert.getRoutes()) {
            if (EffectType.WARNING.getValue().equals(route.getEffectType())) {
                warningStops.addAll(route.getStops());
            } else {
                otherStops.addAll(route.getStops());
            }
        }

        // Bounds are built only when some stop exists, since LatLngBounds.Builder.build fails when
        // no point was included.
        if (!otherStops.isEmpty() || !warningStops.isEmpty()) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            otherStops.stream().forEach(s -> includeStop(builder, s));
            warningStops.stream().forEach(s -> includeOtherStop(builder, s));
            bounds = builder.build();
            hasBounds = true;
        }

        fragment.setWarningStops(new ArrayList<>(warningStops));
        fragment.setAlertStops(new ArrayList<>(otherStops));

        // The fit runs at once, after the fragment has the stops; with no stops it resets the
        // camera to the default view.
        if (boundsDirty) {
            createFitTask().run();
        }
    }

    public final void fetchRouteDetails() {
        MultiRouteDetailsApiRequest req = new MultiRouteDetailsApiRequest();
        req.setRouteIds(context.getAlert().getRouteIds());

        // The Handler is bound to the calling thread's looper, so the result is delivered on that
        // thread; this request is not added to subscriptions, so reload does not cancel it.
        ApiResourceService.getInstance().registerOnce(req, new Handler(new AlertRouteDetailsHandler()));
    }

    public class AlertRouteDetailsHandler extends MapApiResourceHandler<
                                                           AlertContextHandler,
                                                           MultiRouteDetailsApiRequest,
                                                           TransitListEntryWithReferences<TransitRouteDetails>>
    {
        public AlertRouteDetailsHandler() {
            super(AlertContextHandler.this);
        }

        @Override
        public void onResultLoaded(MultiRouteDetailsApiRequest request, TransitResponse<TransitListEntryWithReferences<TransitRouteDetails>> response) {
            // Results are dropped unless the camera has changed since the last cancelAllRequests.
            if (!AlertContextHandler.this.isCameraChanged()) {
                return;
            }

            List<TransitRouteDetails> entries = response.getData().getList();
            AlertContextHandler.this.setRouteDetailsTime(response);
            drawRoutePolylines(entries);
        }
    }

    public final void drawRoutePolylines(List<TransitRouteDetails> routeDetails) {
        if (routeDetails == null || routeDetails.isEmpty()) {
            return;
        }

        for (TransitRouteDetails entry : routeDetails) {
            // Each route's polylines are appended to whatever the fragment already shows.
            List<PolylineOptions> polylinesOptions = entry.getPolylinesOptions(null);
            fragment.addPolylines(polylinesOptions);
        }
    }


    /**
     * Clears the pending-fit flag after fitting, so the camera is fitted once for each
     * markBoundsDirty.
     */
    private void applyPendingFit() {
        if (hasBounds) {
            setBounds(bounds);
        } else {
            fragment.resetCameraToDefault();
        }
        setBoundsDirty(false);
    }

    @Override
    public Runnable createFitTask() {
        return this::applyPendingFit;
    }


    @Override
    public void reloadAll() {
        reload();
        loadData();
    }
}
