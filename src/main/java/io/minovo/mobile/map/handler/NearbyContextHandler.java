/*
 * Keeps the nearby context's area name in step with the map centre. Each camera change builds a
 * new reverse-geocode request for the centre. While the map moves, the title is cleared; once the
 * camera rests, a message delayed by one second sends that request. Replies count only if they
 * still equal the latest pending request, so a slow answer for an old centre cannot overwrite a
 * newer one.
 */
package io.minovo.mobile.map.handler;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.places.AbstractPlace;
import io.minovo.mobile.api.model.places.ReverseGeocodeEntry;
import io.minovo.mobile.api.places.request.ReverseGeocodeRequest;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.fragments.content.MapFragment;

import java.lang.ref.WeakReference;

public class NearbyContextHandler extends RideNearbyContextHandler<NearbyContext> {
    public ForegroundHandler foregroundHandler;
    /**
     * Replaced on every camera change and compared with equals in NearbyGeocodeHandler to drop
     * stale replies.
     */
    public ReverseGeocodeRequest pendingGeocodeRequest = null;

    @Override
    public void init(MapFragment fragment, BaseContext context) {
        super.init(fragment, context);

        // Created after super.init and before any message is sent, since message 1 is posted right
        // below.
        foregroundHandler = new ForegroundHandler(this);

        // message 1 geocodes the camera centre
        if (!fragment.isZoomedOut(fragment.getMap().getCameraPosition())) {
            foregroundHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onCameraChanged(boolean noMovement, CameraPosition position) {
        super.onCameraChanged(noMovement, position);

        pendingGeocodeRequest = new ReverseGeocodeRequest();
        pendingGeocodeRequest.setLatLng(position.target);

        // Removing earlier messages debounces the geocode. If the camera rests at 0 s and rests
        // again after a nudge at 0.5 s, the first message is cancelled and only the one due at 1.5
        // s runs.
        foregroundHandler.removeMessages(1);
        if (noMovement) {
            foregroundHandler.sendEmptyMessageDelayed(1, 1000L);
        } else {
            showPlaceTitle(null);
        }
    }

    public final void showPlaceTitle(AbstractPlace place) {
        if (place != null) {
            context.setAreaName(place.getMainTitle());
        } else {
            context.setAreaName(null);
        }
    }

    public static class ForegroundHandler extends Handler {
        /**
         * Held weakly, so a queued message does not keep the owner alive; a message for an owner
         * already collected is dropped.
         */
        public final WeakReference<NearbyContextHandler> owner;

        public ForegroundHandler(NearbyContextHandler owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            NearbyContextHandler owner = this.owner.get();
            if (owner == null) {
                return;
            }

            if (!owner.isCameraChanged()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    owner.geocodeCameraCenter();
                    break;
            }
        }
    }

    public void showBounds(LatLngBounds latLngBounds) {
        MainActivity.getActivityOf(fragment).notifyVisibleAreaChanged(latLngBounds);
    }

    public void geocodeCameraCenter() {
        // When nearby is not active, no request is sent and the title is cleared instead.
        if (context.isNearbyActive()) {
            ApiResourceService.getInstance().registerOnce(pendingGeocodeRequest, new Handler(new NearbyGeocodeHandler()));
        } else {
            showPlaceTitle(null);
        }
    }

    /**
     * Extends ApiResourceHandler directly rather than MapApiResourceHandler, so these requests
     * take no pending token in MainActivity.
     */
    public class NearbyGeocodeHandler extends ApiResourceHandler<ReverseGeocodeRequest, TransitEntryWithReferences<ReverseGeocodeEntry>> {
        public NearbyGeocodeHandler() {
        }

        @Override
        public void onRequestResponse(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            if (NearbyContextHandler.this.isCameraChanged() && NearbyContextHandler.this.pendingGeocodeRequest.equals(request)) {
                showPlaceTitle(null);
            }
        }

        @Override
        public void onResultLoaded(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            // A missing response, data, entry or place is handled like a failed reply: the title
            // is cleared if the request is still the current one.
            if (response == null || response.getData() == null || response.getData().getEntry() == null || response.getData().getEntry().getPlace() == null) {
                onRequestResponse(request, response);
                return;
            }

            if (NearbyContextHandler.this.isCameraChanged() && NearbyContextHandler.this.pendingGeocodeRequest.equals(request)) {
                showPlaceTitle(response.getData().getEntry().getPlace());
            }
        }
    }
}
