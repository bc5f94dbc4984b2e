/*
 * Loads trip plans for a context that can build plan requests, resolving the current location
 * first when the trip starts or ends there. loadTripPlan either registers the plan request
 * directly with a TripPlanRefreshHandler, or registers a reverse-geocode request. In the second
 * case, TripPlanPlaceDetailsHandler builds a plan request from the context, fills in the
 * coordinate and a label, and registers that. Both handlers forward request callbacks to the
 * fragment's RequestBaseFragment methods, so subclasses see only plan requests, and isLoading is
 * true between a plan request's start and completion.
 */
package io.minovo.mobile.fragments.content;

import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanContainer;
import io.minovo.mobile.api.model.google.PlaceDetails;
import io.minovo.mobile.api.model.places.ReverseGeocodeEntry;
import io.minovo.mobile.api.places.request.ReverseGeocodeRequest;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.IPlanTripContext;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.utils.BKKUtils;

public abstract class BaseTripPlanFragment<T extends BaseContext & IPlanTripContext> extends
    RequestBaseFragment<T, PlanTripApiRequest, TransitEntryWithReferences<TransitTripPlanContainer>> {

    /**
     * Set and cleared only by TripPlanRefreshHandler; the reverse-geocode step leaves it
     * unchanged.
     */
    public boolean isLoading;

    public void loadTripPlan(PlanTripApiRequest request) {
        LatLng myLatLng = LocationManager.getInstance().getLastLatLng();
        // The geocode step runs only when a last location is known and either side uses the
        // current location; without a location, the request is sent as it is.
        if (myLatLng != null && (request.isFromCurrentLocation() || request.isToCurrentLocation())) {
            // When both sides use the current location, only the from side is cleared.
            if (request.isFromCurrentLocation()) {
                request.setFromName(null);
                request.setFromSubName(null);
            } else {
                request.setToName(null);
                request.setToSubName(null);
            }

            ReverseGeocodeRequest reverseGeocodeRequest = new ReverseGeocodeRequest();
            reverseGeocodeRequest.setLatLng(myLatLng);
            // Each ApiResourceHandler is passed to an android.os.Handler built on the calling
            // thread's looper, so its callbacks run on that thread.
            ApiResourceService.getInstance().registerOnce(reverseGeocodeRequest, new Handler(new TripPlanPlaceDetailsHandler(this)));
        } else {
            ApiResourceService.getInstance().registerOnce(request, new Handler(new TripPlanRefreshHandler(this)));
        }
    }

    public static class TripPlanPlaceDetailsHandler extends ApiResourceHandler<ReverseGeocodeRequest, TransitEntryWithReferences<ReverseGeocodeEntry>> {

        public final BaseTripPlanFragment<?> fragment;

        public TripPlanPlaceDetailsHandler(BaseTripPlanFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRequestResponse(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            // Builds the plan request from the context, not from the request given to
            // loadTripPlan; the from side again takes precedence over the to side.
            PlanTripApiRequest pr = fragment.getFragmentContext().createPlanTripRequest();
            if (pr.isFromCurrentLocation()){
                pr.setFromCoord(request.getLatLng());
                // This path labels the location with its formatted coordinates, while
                // onResultLoaded labels it with the place's custom name.
                pr.setFromSubName(BKKUtils.formatLatLng(request.getLatLng()));
            } else if (pr.isToCurrentLocation()){
                pr.setToCoord(request.getLatLng());
                pr.setToSubName(BKKUtils.formatLatLng(request.getLatLng()));
            }
            ApiResourceService.getInstance().registerOnce(pr, new Handler(new TripPlanRefreshHandler(fragment)));
        }

        @Override
        public void onResultLoaded(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            PlanTripApiRequest pr = fragment.getFragmentContext().createPlanTripRequest();
            // The place's custom name, converted with toString, becomes the sub-name of whichever
            // side uses the current location.
            PlaceDetails.PlaceDetailsName name = response.getData().getEntry().getPlace().getCustomName();
            if (pr.isFromCurrentLocation()) {
                pr.setFromCoord(request.getLatLng());
                pr.setFromSubName(name.toString());
            } else if (pr.isToCurrentLocation()) {
                pr.setToCoord(request.getLatLng());
                pr.setToSubName(name.toString());
            }
            ApiResourceService.getInstance().registerOnce(pr, new Handler(new TripPlanRefreshHandler(fragment)));
        }

        @Override
        public void onRequestError(ReverseGeocodeRequest request, int error) {
            // Lifecycle callbacks are reported against a plan request built from the context, so
            // the fragment never receives the geocode request itself.
            fragment.onRequestError(fragment.getFragmentContext().createPlanTripRequest(), error);
        }

        @Override
        public void onRequestSucceeded(ReverseGeocodeRequest request) {
            fragment.onRequestSucceeded(fragment.getFragmentContext().createPlanTripRequest());
        }

        @Override
        public void onRequestStarted(ReverseGeocodeRequest request) {
            fragment.onRequestStarted(fragment.getFragmentContext().createPlanTripRequest());
        }

        @Override
        public void onRequestCompleted(ReverseGeocodeRequest request) {
            fragment.onRequestCompleted(fragment.getFragmentContext().createPlanTripRequest());
        }

    }

    public static class TripPlanRefreshHandler extends ApiResourceHandler<PlanTripApiRequest, TransitEntryWithReferences<TransitTripPlanContainer>> {

        public final BaseTripPlanFragment<?> fragment;

        public TripPlanRefreshHandler(BaseTripPlanFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRequestResponse(PlanTripApiRequest request, TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> cachedResponse) {
            // Plain forwarding; only the start and completion callbacks also change isLoading.
            fragment.onRequestResponse(request, cachedResponse);
        }

        @Override
        public void onResultLoaded(PlanTripApiRequest request, TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response) {
            fragment.onResultLoaded(request, response);
        }

        @Override
        public void onRequestError(PlanTripApiRequest request, int error) {
            fragment.onRequestError(request, error);
        }

        @Override
        public void onRequestSucceeded(PlanTripApiRequest request) {
            fragment.onRequestSucceeded(request);
        }

        @Override
        public void onRequestStarted(PlanTripApiRequest request) {
            // Set before forwarding, so the fragment's onRequestStarted already sees isLoading as
            // true.
            fragment.isLoading = true;
            fragment.onRequestStarted(request);
        }

        @Override
        public void onRequestCompleted(PlanTripApiRequest request) {
            // Cleared before forwarding, so the fragment's onRequestCompleted already sees loading
            // as finished.
            fragment.isLoading = false;
            fragment.onRequestCompleted(request);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Both arguments are null here, so onResultLoaded overrides must accept null.
        onResultLoaded(null, null);
    }

}
