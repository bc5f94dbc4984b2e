/*
 * Drives a trip-planning screen: it collects an origin, a destination, a date and route settings
 * into the shared TripPlanningContext, then builds a PlanTripApiRequest and hands the loaded plan
 * to the activity as a new TripPlanContext. Search, dialog and vehicle results arrive through
 * fragment result listeners and are written into the context by setPlace and the apply methods.
 * Before planning, places that lack coordinates or names are geocoded or reverse geocoded.
 * pendingRequests counts those lookups, and the context's autoPlan flag defers planning until the
 * last one returns. viewsEnabled blocks user clicks while a lookup, a plan request or a search is
 * under way.
 */
package io.minovo.mobile.fragments.content;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentResultListener;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.button.MaterialButton;
import com.syvinor.shake.LogLevel;
import com.syvinor.shake.Shake;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TraverseMode;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanContainer;
import io.minovo.mobile.api.model.google.PlaceDetails;
import io.minovo.mobile.api.model.places.AbstractPlace;
import io.minovo.mobile.api.model.places.GeocodeEntry;
import io.minovo.mobile.api.model.places.OTPPlace;
import io.minovo.mobile.api.model.places.ReverseGeocodeEntry;
import io.minovo.mobile.api.places.request.GeocodeRequest;
import io.minovo.mobile.api.places.request.ReverseGeocodeRequest;
import io.minovo.mobile.context.SearchContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.databinding.FragmentTripplannerBinding;
import io.minovo.mobile.dialogs.DateTimeDialog;
import io.minovo.mobile.dialogs.TripPlanOptimizationItem;
import io.minovo.mobile.dialogs.TripPlanSettingsDialog;
import io.minovo.mobile.dialogs.WalkProfile;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.headerbox.TripPlannerHeaderBoxClickListener;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.utils.AnalyticsScreenNameMap;
import io.minovo.mobile.utils.AnalyticsUtils;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.widgets.CustomSnackbar;
import io.minovo.mobile.widgets.HelpOverlayView;
import io.minovo.mobile.widgets.Place;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TripPlanningFragment
    extends BaseContextFragment<TripPlanningContext>
    implements HelpOverlayFragment, FragmentResultListener, TripPlanningContext.OnLocationReadyCallback, TripPlannerHeaderBoxClickListener {
    /**
     * Assigned in onCreateView. updateDateLabel and applyPlanSettings write to it, so they need
     * the view to exist.
     */
    public FragmentTripplannerBinding binding;

    /**
     * Gate checked by the place, arrive-by, plan, swap and cancel click handlers. The request
     * handlers and onPlaceClick clear it, and onRequestCompleted and every fragment result set it
     * again.
     */
    public boolean viewsEnabled = true;
    /**
     * Number of geocode and reverse geocode lookups sent by geocodePlace whose response has not
     * yet arrived. Each handler decrements it in onRequestResponse or onResultLoaded, before its
     * isActive check, so the count stays balanced even after the fragment goes inactive.
     */
    public int pendingRequests = 0;

    @Override
    public void onActivate(boolean popReturn, boolean popResume) {
        super.onActivate(popReturn, popResume);
        // Result listeners for the selected locations
        getParentFragmentManager().setFragmentResultListener("locationFrom", getViewLifecycleOwner(), this);
        getParentFragmentManager().setFragmentResultListener("locationTo", getViewLifecycleOwner(), this);

        getChildFragmentManager().setFragmentResultListener("dateTimeDialog", getViewLifecycleOwner(), this);
        getChildFragmentManager().setFragmentResultListener("tripPlanSettingsDialog", getViewLifecycleOwner(), this);
        getParentFragmentManager().setFragmentResultListener("onboardVehicleRequestKey", getViewLifecycleOwner(), this);
        // Refresh the header box
        getFragmentContext().refreshHeaderBox();
    }

    /**
     * Resumes a plan that planTrip deferred. For example, with two lookups pending, the first
     * response leaves the count at 1 and returns here; the second brings it to 0 and plans.
     */
    public final void planTripIfReady(boolean recalculate) {
        if (!getFragmentContext().isAutoPlan()) return;
        if (pendingRequests > 0) return;

        // autoPlan is cleared before planning so that later lookup responses do not start a second
        // plan.
        getFragmentContext().setAutoPlan(false);
        planTrip(recalculate);
    }

    public final void setViewsEnabled(boolean pageInteractable){
        // The activity header box is refreshed so that it reflects the new enabled state.
        viewsEnabled = pageInteractable;
        MainActivity.getActivityOf(this).refreshHeaderBox();
    }

    public static TripPlanningFragment newInstance(String contextId) {
        TripPlanningFragment fragment = new TripPlanningFragment();
        BaseContextFragment.setContextId(fragment, contextId);
        return fragment;
    }


    /**
     * switch_from is 1 for the origin and 2 for the destination, and the handlers test temp == 1.
     * The two lookups are checked separately. A place with only a vertex and no coordinates
     * triggers neither.
     */
    public final void geocodePlace(int switch_from, @NonNull Place place){
        // Forward lookup: the place has a name but neither coordinates nor a vertex.
        if(place.getCoords() == null && place.getVertex() == null && !TextUtils.isEmpty(place.getName())) {
            pendingRequests++;
            final GeocodeRequest apiRequest = new GeocodeRequest();
            apiRequest.setTypes(GeocodeRequest.PLACES_ONLY);
            apiRequest.setQuery(place.getName());
            // Only the first result is used by GeocodeHandler.onResultLoaded, so one is enough.
            apiRequest.setLimit(1);
            Handler handler = new Handler(new GeocodeHandler(place, switch_from));
            ApiResourceService.getInstance().registerOnce(apiRequest, handler);
        }
        // Reverse lookup: the place has coordinates, or has no vertex, and its name is empty or it
        // stands for the current location.
        if((place.getCoords() != null || place.getVertex() == null) && (TextUtils.isEmpty(place.getName()) || place.isCurrentLocation())) {
            pendingRequests++;
            final ReverseGeocodeRequest apiRequest = new ReverseGeocodeRequest();
            apiRequest.setLatLng(place.getCoords());
            // The request type chooses between a locality lookup and a place lookup. The handler
            // reads it back to decide whether the returned id becomes a vertex or a placeId.
            apiRequest.setType(place.isLocality() ? "locality" : "place");
            Handler handler = new Handler(new ReverseGeocodeHandler(place, switch_from));
            ApiResourceService.getInstance().registerOnce(apiRequest, handler);
        }
    }

    /**
     * Writes a reverse geocoding result back to the origin or destination. place is the original
     * place, kept only for its current-location and locality flags; temp selects the side.
     */
    public class ReverseGeocodeHandler extends ApiResourceHandler<ReverseGeocodeRequest, TransitEntryWithReferences<ReverseGeocodeEntry>> {
        public final Place place;
        public final int temp;

        public ReverseGeocodeHandler(Place place, int temp) {
            this.place = place;
            this.temp = temp;
        }

        @Override
        public void onRequestResponse(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            pendingRequests--;
            if (!isActive()) return;
            boolean from = temp == 1;
            // In this callback the new place is named with the formatted request coordinates
            // rather than a looked-up name. The flags are copied from the original place.
            Place place = new Place();
            LatLng ll = request.getLatLng();
            place.setPlaceId(null);
            place.setCoords(ll);
            place.setName(BKKUtils.formatLatLng(ll));
            place.setSubName(null);
            place.setCurrentLocation(this.place.isCurrentLocation());
            place.setLocality(this.place.isLocality());
            place.setVertex(null);
            setPlace(from, place);
            planTripIfReady(false);
        }

        @Override
        public void onResultLoaded(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            pendingRequests--;
            if (!isActive()) return;
            boolean from = temp == 1;

            // With a place, it is applied; without an entry or a place, only the request
            // coordinates are kept.
            ReverseGeocodeEntry reverseGeocodeEntry = response.getData().getEntry();
            if (reverseGeocodeEntry != null && reverseGeocodeEntry.getPlace() != null) {
                AbstractPlace model = reverseGeocodeEntry.getPlace();
                applyGeocodedPlace(request, model, from);
            } else {
                applyCoordinatesOnly(request.getLatLng(), request.getType(), from);
            }

            planTripIfReady(false);
        }

        @Override
        public void onRequestStarted(ReverseGeocodeRequest request) {
            // While the lookup runs, user clicks are blocked until onRequestCompleted re-enables
            // them.
            if (!isActive()) return;
            super.onRequestStarted(request);
            Shake.log(LogLevel.DEBUG, "TripPlanningContextHandler ReverseGeocodeHandler::handleLoadingStart: disabling planning views");
            setViewsEnabled(false);
        }

        @Override
        public void onRequestCompleted(ReverseGeocodeRequest request) {
            if (!isActive()) return;
            super.onRequestCompleted(request);
            Shake.log(LogLevel.DEBUG, "TripPlanningContextHandler ReverseGeocodeHandler::handleLoadingStop: enabling planning views");
            setViewsEnabled(true);
        }

        public final void applyGeocodedPlace(@NonNull ReverseGeocodeRequest request,
                                        @NonNull AbstractPlace model,
                                        boolean from) {
            // Coordinates fall back to the request's when the model has none.
            PlaceDetails.PlaceDetailsName name = model.getCustomName();
            LatLng ll = model.getLatLng() != null ? model.getLatLng() : request.getLatLng();
            boolean locality = "locality".equals(request.getType());

            String placeId = null;
            String vertex = null;
            // For a locality the id becomes a vertex, with each '_' turned into ':', so "a_b"
            // becomes "a:b". Any other id is kept as the placeId.
            if (locality) {
                vertex = model.getId().replace('_', ':');
            } else {
                placeId = model.getId();
            }

            Place place = new Place();
            place.setPlaceId(placeId);
            place.setCoords(ll);
            place.setName(name.name);
            place.setSubName(name.subName);
            place.setCurrentLocation(this.place.isCurrentLocation());
            // Locality is set only when the original place was the current location and the lookup
            // was a locality lookup.
            place.setLocality(this.place.isCurrentLocation() && "locality".equals(request.getType()));
            place.setVertex(vertex);
            setPlace(from, place);
        }

        public final void applyCoordinatesOnly(@NonNull LatLng location,
                                          @Nullable String type,
                                          boolean from) {
            // With no usable entry the side keeps only the coordinates, with no name, placeId or
            // vertex.
            Place place = new Place();
            place.setPlaceId(null);
            place.setCoords(location);
            place.setName(null);
            place.setSubName(null);
            place.setCurrentLocation(this.place.isCurrentLocation());
            place.setLocality(this.place.isCurrentLocation() && "locality".equals(type));
            place.setVertex(null);
            setPlace(from, place);
        }
    }

    /**
     * Writes a forward geocoding result back to the side selected by temp. place is the original
     * place as it was when the lookup started.
     */
    public class GeocodeHandler extends ApiResourceHandler<GeocodeRequest, TransitEntryWithReferences<GeocodeEntry>> {

        public final Place place;
        public final int temp;

        public GeocodeHandler(Place place, int temp) {
            this.place = place;
            this.temp = temp;
        }

        @Override
        public void onRequestResponse(GeocodeRequest request, TransitResponse<TransitEntryWithReferences<GeocodeEntry>> response) {
            pendingRequests--;
            if (!isActive()) return;
            // No planTripIfReady call follows here, because applyPlaceFallback clears autoPlan
            // anyway.
            applyPlaceFallback();
        }

        @Override
        public void onResultLoaded(GeocodeRequest request, TransitResponse<TransitEntryWithReferences<GeocodeEntry>> response) {
            pendingRequests--;
            if (!isActive()) return;

            GeocodeEntry searchEntry = response.getData().getEntry();
            // The request was limited to one result, so models.get(0) is the only candidate.
            List<AbstractPlace> models = searchEntry.collectPlaces();
            if (!models.isEmpty()) {
                applyGeocodeResult(models.get(0));
            } else {
                applyPlaceFallback();
            }
            planTripIfReady(false);
        }

        @Override
        public void onRequestStarted(GeocodeRequest request) {
            if (!isActive()) return;
            super.onRequestStarted(request);
            Shake.log(LogLevel.DEBUG, "TripPlanningContextHandler GeocodeHandler::handleLoadingStart: disabling planning views");
            setViewsEnabled(false);
        }

        @Override
        public void onRequestCompleted(GeocodeRequest request) {
            if (!isActive()) return;
            super.onRequestCompleted(request);
            Shake.log(LogLevel.DEBUG, "TripPlanningContextHandler GeocodeHandler::handleLoadingStop: enabling planning views");
            setViewsEnabled(true);
        }

        /**
         * Reads the side's current place from the context rather than the stored copy. A
         * current-location place is reset to a blank current location; any other place is written
         * back unchanged.
         */
        public final void applyPlaceFallback() {
            boolean from = this.temp == 1;
            TripPlanningContext context = getFragmentContext();
            Place targetPlace = from ? context.getFromPlace() : context.getToPlace();
            if (place.isCurrentLocation()) {
                targetPlace.setPlaceId(null);
                targetPlace.setCoords(null);
                targetPlace.setName(null);
                targetPlace.setSubName(null);
                targetPlace.setVertex(null);
                targetPlace.setCurrentLocation(true);
            }
            setPlace(from, targetPlace);
            // Clearing autoPlan drops the deferred plan. A planTripIfReady call after this returns
            // at once.
            getFragmentContext().setAutoPlan(false);
        }

        public final void applyGeocodeResult(@NonNull AbstractPlace model) {
            boolean from = this.temp == 1;
            // A fresh Place from the result. It is never the current location and carries no
            // placeId or vertex.
            Place targetPlace = new Place();
            targetPlace.setPlaceId(null);
            targetPlace.setCoords(model.getLatLng());
            targetPlace.setName(model.mainTitle);
            targetPlace.setSubName(model.subTitle);
            targetPlace.setCurrentLocation(false);
            targetPlace.setVertex(null);
            setPlace(from, targetPlace);
        }
    }
    /**
     * origin true writes the from place; false writes the to place.
     */
    public final void setPlace(boolean origin, Place place) {
        if(origin)
            getFragmentContext().setFromPlace(place);
        else
            getFragmentContext().setToPlace(place);
    }
    private void onDateClick(View v) {
        showDateTimeDialog();
    }

    public final void onDateResult(@NonNull Bundle result) {
        // A missing or zero timestamp stores a null date, and updateDateLabel then shows the "now"
        // label.
        long timestamp = result.getLong("date", 0);
        if(timestamp != 0){
            Date date = new Date();
            date.setTime(timestamp);
            getFragmentContext().setDate(date);
        } else {
            getFragmentContext().setDate(null);
        }
        updateDateLabel();
    }

    private void onSettingsClick(View v) {
        showSettingsDialog();
    }

    public final void onVehicleResult(@NonNull Bundle result) {
        Place place = placeFromBundle(result);
        setPlace(true, place);
    }

    /**
     * Builds an origin from a vehicle result. The name doubles as placeId, subname defaults to "",
     * and the "vertex" string becomes the vertex. No coordinates are set, so planTrip relies on
     * the vertex for this end.
     */
    public static Place placeFromBundle(@NonNull Bundle result) {
        String vehicleName = result.getString("name");
        String name = result.getString("subname", "");
        String vehicleCoords = result.getString("vertex");

        Place place = new Place();
        place.setPlaceId(vehicleName);
        place.setName(vehicleName);
        place.setSubName(name);
        place.setVertex(vehicleCoords);
        place.setCurrentLocation(false);
        place.setLocality(false);
        place.setCoordIsFromMap(false);
        return place;
    }

    public final void applyPlanSettings(@NonNull Bundle result) {
        boolean[] modeFlags = result.getBooleanArray("modes");
        TraverseMode.Set modes = new TraverseMode.Set(modeFlags);
        // Values missing from the bundle fall back to the flavor defaults. Triangle factors fall
        // back to -1.0f, and flags read as a byte of 0 are false.
        WalkProfile walkProfile = WalkProfile.fromValue(result.getInt("walkProfile", FlavorConstants.DEFAULT_WALK_PROFILE.value));
        boolean wheelchairAccessible = result.getByte("wheelchairAccessible", (byte) 0) != 0;
        boolean shouldBuyTickets = result.getByte("shouldBuyTickets", (byte) 0) != 0;
        float slopeFactor = result.getFloat("triangleSlopeFactor", -1.0f);
        float safetyFactor = result.getFloat("triangleSafetyFactor", -1.0f);
        float timeFactor = result.getFloat("triangleTimeFactor", -1.0f);
        String optimize = result.getString("optimize", FlavorConstants.DEFAULT_OPTIMIZATION != null ? FlavorConstants.DEFAULT_OPTIMIZATION.key : null);
        TripPlanOptimizationItem optimizeItem = TripPlanOptimizationItem.fromName(optimize);
        getFragmentContext().setModes(modes);
        getFragmentContext().setWalkProfile(walkProfile);
        getFragmentContext().setWheelchairAccessible(wheelchairAccessible);
        getFragmentContext().setShouldBuyTickets(shouldBuyTickets);
        getFragmentContext().setTriangleSafetyFactor(safetyFactor);
        getFragmentContext().setTriangleSlopeFactor(slopeFactor);
        getFragmentContext().setTriangleTimeFactor(timeFactor);
        getFragmentContext().setOptimize(optimizeItem);
        // Settings are persisted first, so the change indicator is shown only when
        // hasSettingsChanged reports a difference.
        getFragmentContext().saveToPreferences();
        binding.tripPlanSettingsChangeIndicator.setVisibility(getFragmentContext().hasSettingsChanged() ? View.VISIBLE : View.GONE);
    }

    public final void onLocationResult(@NonNull Bundle result, boolean from) {
        // A missing currentLocation or currentIsLocality byte reads as 0, which means false.
        Serializable serialized = result.getSerializable("place");
        boolean currentFlag = result.getByte("currentLocation") != 0;
        boolean currentIsLocality = result.getByte("currentIsLocality") != 0;

        Place place = new Place();

        // A place model is copied as it is. Only an OTPPlace carries a vertex.
        if (serialized instanceof AbstractPlace) {
            AbstractPlace model = (AbstractPlace) serialized;
            place.setPlaceId(model.id);
            place.setName(model.mainTitle);
            place.setSubName(model.subTitle);
            place.setCoords(model.getLatLng());
            place.setCurrentLocation(currentFlag);
            place.setLocality(currentIsLocality);
            place.setVertex(serialized instanceof OTPPlace ? ((OTPPlace) serialized).vertex : null);
        } else if (serialized == null) {
            place.setPlaceId(null);
            place.setName(null);
            place.setSubName(null);
            place.setCoords(LocationManager.getInstance().getLastLatLng());
            place.setCurrentLocation(true);
            place.setLocality("locality".equals(App.getInstance().getSearchMode()));
            place.setVertex(null);
        } else {
            // Any other serialized type leaves the side unchanged.
            return;
        }

        setPlace(from, place);
    }

    @Override
    public void onPlaceClick(boolean from) {
        // Views are disabled before the search context is pushed, and onFragmentResult re-enables
        // them when a location result comes back.
        if (!viewsEnabled) return;
        setViewsEnabled(false);
        final SearchContext context = new SearchContext();
        context.setOpenedFromTripPlanning(true);
        context.setFromView(from);
        MainActivity.getActivityOf(this).pushContext(context);
    }

    /**
     * recalculate true sends lookups for unresolved ends first. The deferred call from
     * planTripIfReady passes false, so the lookups are not sent twice.
     */
    public final void planTrip(boolean recalculate) {
        Place from = getFragmentContext().getFromPlace();
        Place to = getFragmentContext().getToPlace();
        LatLng ll = LocationManager.getInstance().getLastLatLng();
        // A current-location end is refreshed with the latest fix, but only when one exists.
        // Otherwise its stored coordinates stay.
        if(ll != null) {
            if(from.isCurrentLocation()) {
                from.setCoords(ll);
            }
            if (to.isCurrentLocation()) {
                to.setCoords(ll);
            }
        }

        // Both ends on the current location, or coordinates that compare equal, stop planning with
        // a message.
        if((from.isCurrentLocation() && to.isCurrentLocation()) ||
            (BKKUtils.equalsSafe(from.getCoords(), to.getCoords()))
        ) {
            CustomSnackbar.makeSnackbar(getActivity(), R.string.from_and_to_is_equal, -1).show();
            return;
        }

        if(recalculate) {
            geocodePlace(1, from);
            geocodePlace(2, to);
        }

        // Lookups still running: autoPlan is set and the handlers resume planning through
        // planTripIfReady.
        if (pendingRequests > 0) {
            getFragmentContext().setAutoPlan(true);
            return;
        }

        // Log trip plan event
        MainActivity.getActivityOf(this).logTripPlanEvent();

        final PlanTripApiRequest planTripApiRequest = getFragmentContext().toPlanTripApiRequest();
        planTripApiRequest.setFromCurrentLocation(from.isCurrentLocation());
        planTripApiRequest.setFromCoord(from.getCoords());

        // An end counts as missing when it has neither coordinates nor a vertex. Messages are
        // chosen in this order: both ends missing, then a current-location end without
        // coordinates, then the origin, then the destination.
        if ((from.getCoords() == null && from.getVertex() == null) || (to.getCoords() == null && to.getVertex() == null)) {
            if (from.getCoords() == null && from.getVertex() == null && to.getCoords() == null && to.getVertex() == null) {
                CustomSnackbar.makeSnackbar(getActivity(), R.string.from_and_to_is_missing, -1).show();
            } else if ((from.getCoords() == null && from.isCurrentLocation()) || (to.getCoords() == null && to.isCurrentLocation())) {
                CustomSnackbar.makeSnackbar(getActivity(), R.string.current_location_is_missing, -1).show();
            } else if (from.getCoords() == null && from.getVertex() == null) {
                CustomSnackbar.makeSnackbar(getActivity(), R.string.from_is_missing, -1).show();
            } else if(!getFragmentContext().isAutoPlan()) {
                CustomSnackbar.makeSnackbar(getActivity(), R.string.to_is_missing, -1).show();
            }
            return;
        }

        // For a current-location origin, the joined name and subname become the name and the
        // position label becomes the subname. The destination below uses the reverse order.
        if(from.isCurrentLocation()) {
            planTripApiRequest.setFromName(BKKUtils.joinWithComma(from.getName(), from.getSubName()));
            planTripApiRequest.setFromSubName(getString(App.getInstance().getPositionLabelResId()));
        } else {
            planTripApiRequest.setFromName(from.getName());
            planTripApiRequest.setFromSubName(from.getSubName());
        }
        planTripApiRequest.setFromVertex(from.getVertex());
        planTripApiRequest.setToCurrentLocation(to.isCurrentLocation());
        planTripApiRequest.setToCoord(to.getCoords());
        if(to.isCurrentLocation()) {
            planTripApiRequest.setToName(getString(App.getInstance().getPositionLabelResId()));
            planTripApiRequest.setToSubName(BKKUtils.joinWithComma(to.getName(), to.getSubName()));
        } else {
            planTripApiRequest.setToName(to.getName());
            planTripApiRequest.setToSubName(to.getSubName());
        }
        planTripApiRequest.setToVertex(to.getVertex());

        // PlanTripHandler takes the activity pending token and pushes the result context.
        final Handler handler = new Handler(new PlanTripHandler());
        ApiResourceService.getInstance().registerOnce(planTripApiRequest, handler);
    }

    public final void showDateTimeDialog(){
        App app = App.getInstance();
        // The dialog's selectable range comes from the app's minimum and maximum dates. A null
        // context date opens it at its own default.
        Date minDate = app.getMinDate();
        Date maxDate = app.getMaxDate();

        DateTimeDialog dateTimeDialog = DateTimeDialog.newInstance(getFragmentContext().getDate(), minDate, maxDate);
        dateTimeDialog.show(getChildFragmentManager(), "dateTimeDialog");
    }

    public final void showPlannerHelpStep1(HelpManager helpManager, boolean instant) {
        HelpManager.Builder b = new HelpManager.Builder();
        b.setLayoutId(R.layout.help_map_planner_1);
        // When step 1 becomes visible, step 2 is shown right away, but only if the help manager
        // still wants it. The manager is fetched again from the activity, so a detached fragment
        // shows nothing more.
        helpManager.show(b, "planner-map-1", new HelpOverlayView.HelpOverlayAdapter() {
            @Override
            public void onHelpVisibilityChanged(boolean isShowing) {
                if(isShowing) {
                    MainActivity mainActivity = MainActivity.getActivityOf(TripPlanningFragment.this);
                    if(mainActivity == null) return;

                    HelpManager helpManager = mainActivity.getHelpManager();
                    if( helpManager.shouldShowHelp("planner-map-2", false)) {
                        showPlannerHelpStep2(helpManager, instant);
                    }
                }
            }
        }, instant);
    }

    public final void showPlannerHelpStep2(HelpManager helpManager, boolean instant) {
        HelpManager.Builder b = new HelpManager.Builder();
        b.setLayoutId(R.layout.help_map_planner_2);
        helpManager.show(b, "planner-map-2", null, instant);
    }

    public final void showSettingsDialog(){
        DialogFragment tripPlanSettingsDialog =
            TripPlanSettingsDialog.newInstance(
                getFragmentContext().getModes(),
                getFragmentContext().getWalkProfile(),
                getFragmentContext().isWheelchairAccessible(),
                getFragmentContext().isShouldBuyTickets(),

                getFragmentContext().getTriangleSlopeFactor(),
                getFragmentContext().getTriangleSafetyFactor(),
                getFragmentContext().getTriangleTimeFactor(),
                getFragmentContext().getOptimize()
            );

        // The dialog's simple class name selects the analytics screen name.
        AnalyticsUtils.getInstance().logEvent(AnalyticsScreenNameMap.fragmentScreenNames.get(tripPlanSettingsDialog.getClass().getSimpleName()), new Bundle());

        tripPlanSettingsDialog.show(getChildFragmentManager(), "settingsDialog");
    }

    /**
     * Plan-request callback. temp is the activity pending token taken in onRequestStarted, or -1
     * when none is held.
     */
    public class PlanTripHandler extends ApiResourceHandler<PlanTripApiRequest, TransitEntryWithReferences<TransitTripPlanContainer>> {
        public int temp = -1;
        @Override
        public void onRequestResponse(PlanTripApiRequest request, TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response) {
            // The token is released before the isActive check, so it is freed even after the
            // fragment went inactive. onRequestCompleted resets temp, so a later stop call releases
            // nothing twice.
            this.onRequestCompleted(request);
            // Stops here when inactive, so the activity receives no response for a plan the
            // fragment no longer shows.
            if(!isActive())return;
            MainActivity.getActivityOf(TripPlanningFragment.this).onApiResponse(request, response);
        }

        @Override
        public void onResultLoaded(PlanTripApiRequest request, TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response) {
            // The token is released and views are re-enabled before the result context is pushed.
            this.onRequestCompleted(request);
            MainActivity mainActivity = MainActivity.getActivityOf(TripPlanningFragment.this);
            if(!isActive() || mainActivity == null) return;
            // The plan context carries this context's id along with the request and response.
            TripPlanContext tripPlanContext = new TripPlanContext(getFragmentContext().getId(), request, response);
            mainActivity.pushContext(tripPlanContext);
        }

        @Override
        public void onRequestStarted(PlanTripApiRequest request) {
            if (!isActive()) return;
            // The token is taken before views are disabled. Only a positive token is removed in
            // onRequestCompleted.
            temp = MainActivity.getActivityOf(TripPlanningFragment.this).addPendingToken();
            super.onRequestStarted(request);
            Shake.log(LogLevel.DEBUG, "TripPlanningContextHandler PlanTripHandler::handleLoadingStart: disabling all views");
            setViewsEnabled(false);
        }

        @Override
        public void onRequestCompleted(PlanTripApiRequest request) {
            // The token is released even while inactive. The isActive check follows, so views are
            // only re-enabled on an active fragment.
            MainActivity mainActivity = MainActivity.getActivityOf(TripPlanningFragment.this);
            if (temp > 0 && mainActivity != null)
                mainActivity.removePendingToken(temp);
            temp = -1;
            if (!isActive()) return;
            super.onRequestCompleted(request);
            Shake.log(LogLevel.DEBUG, "TripPlanningContextHandler PlanTripHandler::handleLoadingStop: enabling all views");
            setViewsEnabled(true);
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTripplannerBinding.inflate(inflater, container, false);

        // Datetime button
        binding.btnDatetime.setOnClickListener(this::onDateClick);
        // Settings button
        binding.btnSettings.setOnClickListener(this::onSettingsClick);
        // The indicator starts from the saved settings; applyPlanSettings updates it later.
        binding.tripPlanSettingsChangeIndicator.setVisibility(getFragmentContext().hasSettingsChanged() ? View.VISIBLE : View.GONE);
        // Arrive by button
        final MaterialButton arriveByButton = binding.arriveBy;
        // The label follows the context's arriveBy flag, and onArrivalDepartureClick toggles both
        // together.
        arriveByButton.setText(getFragmentContext().isArriveBy() ? R.string.plan_trip_arrival : R.string.plan_trip_departure);
        arriveByButton.setOnClickListener(v -> onArrivalDepartureClick(arriveByButton, v));

        // Plan trip button
        binding.btnPlan.setOnClickListener(v -> onPlanClick(v));

        // Runs after binding is assigned, because the label is written to binding.btnDatetime.
        updateDateLabel();

        return binding.getRoot();
    }

    private void onArrivalDepartureClick(@NonNull MaterialButton btn, View v) {
        if (!viewsEnabled) return;
        getFragmentContext().setArriveBy(!getFragmentContext().isArriveBy());
        btn.setText(getFragmentContext().isArriveBy() ? R.string.plan_trip_arrival : R.string.plan_trip_departure);
    }

    private void onPlanClick(View v) {
        if (!viewsEnabled) return;

        // When exactly one end is the current location, the map is refreshed instead of planning
        // here. Both ends or neither on the current location plan with recalculation, and both
        // ends on it hit the equal-places message in planTrip.
        if(getFragmentContext().getFromPlace().isCurrentLocation() ^ getFragmentContext().getToPlace().isCurrentLocation()) {
            // Exactly one end is the current location
            MainActivity.getActivityOf(this).refreshMap();
        } else {
            planTrip(true);
        }
    }

    public final void updateDateLabel() {
        if (getFragmentContext().getDate() == null) {
            binding.btnDatetime.setText(R.string.now);
        } else {
            // Formats the date relative to the present, using the activity as context.
            CharSequence localizedDate = DesignUtil.formatRelativeDateTime(getActivity(), getFragmentContext().getDate());
            binding.btnDatetime.setText(localizedDate);
        }
    }

    @Override
    public void setOverlayShown(boolean show) {
        MainActivity mainActivity = MainActivity.getActivityOf(this);
        if(mainActivity == null) return;

        HelpManager helpManager = mainActivity.getHelpManager();

        // Showing the overlay on demand first resets both screens, so the sequence can appear
        // again.
        if (show) {
            // reset the shown state of both help screens
            HelpManager.markScreenNotShown("planner-map-1");
            HelpManager.markScreenNotShown("planner-map-2");
        }

        // Step 1 takes priority; step 2 shows directly only when step 1 is not due.
        if (helpManager.shouldShowHelp("planner-map-1", show)) {
            showPlannerHelpStep1(helpManager, show);
        } else if(helpManager.shouldShowHelp("planner-map-2", show)) {
            showPlannerHelpStep2(helpManager, show);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSwapClick() {
        if (!viewsEnabled) return;

        // The header boxes are refreshed afterwards so that they show the swapped ends.
        swapPlaces();

        MainActivity.getActivityOf(this).refreshHeaderBox();
        getFragmentContext().refreshHeaderBox();
    }

    @Override
    public void onFavorChanged(boolean from, boolean fav) {
        Place place = from ? getFragmentContext().getFromPlace() : getFragmentContext().getToPlace();

        // Only places with a placeId can be added or removed. A favorite is added under its name,
        // or under its formatted coordinates when it has no name; removing calls replacePlace with
        // the coordinates.
        if(place.getPlaceId() != null){
            if (fav) {
                FavoritesManager.getInstance().addPlace(
                        place.getName() != null ? place.getName() :
                        BKKUtils.formatLatLng(place.getCoords()),
                        place.getCoords(), place.getPlaceId()
                );
            } else {
                FavoritesManager.getInstance().replacePlace(place.getCoords());
            }
        }

        MainActivity.getActivityOf(this).refreshHeaderBox();
    }

    @Override
    public void onCancelClick(boolean from) {
        if (!viewsEnabled) return;

        TripPlanningContext context = getFragmentContext();
        Place place = from ? context.getFromPlace() : context.getToPlace();

        // The side is reset in place to a blank current location, then passed to setPlace so the
        // context stores it.
        place.setPlaceId(null);
        place.setName(null);
        place.setSubName(null);
        place.setCoords(null);
        place.setVertex(null);
        place.setCurrentLocation(true);
        setPlace(from, place);

        getFragmentContext().refreshHeaderBox();
        MainActivity.getActivityOf(this).refreshHeaderBox();
    }

    public final void swapPlaces(){
        // Both places are read before either is written, so the objects are swapped and neither
        // side is lost.
        Place t2 = getFragmentContext().getToPlace();
        Place t1 = getFragmentContext().getFromPlace();
        setPlace(true, t2);
        setPlace(false, t1);
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        // Views are re-enabled for every result key, including keys this switch ignores, because
        // onPlaceClick and the requests disable them.
        setViewsEnabled(true);
        switch(requestKey){
            case "dateTimeDialog":
                onDateResult(result);
                break;
            case "tripPlanSettingsDialog": {
                applyPlanSettings(result);
                break;
            }
            case "locationFrom": {
                onLocationResult(result, true);
                break;
            }
            case "locationTo": {
                onLocationResult(result, false);
                break;
            }
            case "onboardVehicleRequestKey": {
                onVehicleResult(result);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLocationReady() {
        // Plans with recalculation, so any end still missing coordinates or a name is looked up
        // first.
        planTrip(true);
    }

    @Override
    public boolean isOverlayShown() {
        return true;
    }

}
