/*
 * Runs the search screen: text typed into the action bar's SearchView filters the favourites and
 * history cards and is stored as the search term on the SearchContext. While the fragment is
 * resumed, the context loads geocode results, which arrive in onResultLoaded and fill the route,
 * stop, vehicle and place cards. Every click ends in handleItemClick or openFavorite. These either
 * push a new context on MainActivity or, when the screen was opened to pick a place for trip
 * planning, hand the place back as a fragment result and pop this screen. createContentView must
 * build the adapters before onViewCreated calls onQueryTextChange, which fills and reads them.
 */
package io.minovo.mobile.fragments.content;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLngBounds;

import hu.webvalto.bkkfutar.disp.R;

import icepick.Icepick;
import icepick.State;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.FavoritesListAdapter;
import io.minovo.mobile.adapters.HistoryListAdapter;
import io.minovo.mobile.adapters.NearbyStopsListAdapter;
import io.minovo.mobile.adapters.PlaceListAdapter;
import io.minovo.mobile.adapters.RouteListAdapter;
import io.minovo.mobile.adapters.VehicleListAdapter;
import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitTrip;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.places.AbstractPlace;
import io.minovo.mobile.api.model.places.BKKPlace;
import io.minovo.mobile.api.model.places.GeocodeEntry;
import io.minovo.mobile.api.model.places.OTPPlace;
import io.minovo.mobile.api.model.places.ReverseGeocodeEntry;
import io.minovo.mobile.api.places.request.GeocodeRequest;
import io.minovo.mobile.api.places.request.ReverseGeocodeRequest;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.context.AlertListContext;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.context.OnboardContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.SearchContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.databinding.ComponentCardListWithHeaderBinding;
import io.minovo.mobile.databinding.FragmentSearchBinding;
import io.minovo.mobile.databinding.RowPlaceBinding;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.favorites.PlaceFavoriteItem;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.history.HistoryItem;
import io.minovo.mobile.history.HistoryItemType;
import io.minovo.mobile.history.HistoryManager;
import io.minovo.mobile.listeners.OnFavoriteClickedListener;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.listeners.OnRouteAlertClickListener;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.places.api.PlacesServiceFactory;
import io.minovo.mobile.places.api.responses.TrackingResponse;
import io.minovo.mobile.utils.ViewUtils;
import io.minovo.mobile.widgets.CustomSnackbar;
import io.minovo.mobile.widgets.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The generic arguments tie the base request flow to GeocodeRequest and its GeocodeEntry result.
 * The class also receives query text events from the SearchView.
 */
public class SearchFragment extends RequestBaseFragment<SearchContext, GeocodeRequest, TransitEntryWithReferences<GeocodeEntry>>
        implements SearchView.OnQueryTextListener {

    public SearchView searchView;

    /**
     * Set in onResume from the context's loadResults and released and nulled in onPause. onPause
     * expects onResume to have set it.
     */
    public BaseContext.Subscription subscription;

    /**
     * Latest geocode result, null until the first response arrives. Tracking and the route and
     * stop place-id lookups read it.
     */
    public GeocodeEntry geocodeEntry;

    public FavoritesListAdapter favoritesAdapter;
    public HistoryListAdapter historyAdapter;
    public RouteListAdapter routeAdapter;
    public NearbyStopsListAdapter nearbyStopsAdapter;
    public VehicleListAdapter vehicleAdapter;
    public PlaceListAdapter placeAdapter;

    /**
     * Kept across recreation by the Icepick state helpers. When it is non-null, onViewCreated
     * prefers it over the context's stored term.
     */
    @State
    public String savedSearchTerm;

    public FragmentSearchBinding binding;

    /**
     * Assigned only when no location was known at view creation. onPause unregisters it.
     */
    public LocationSource.OnLocationChangedListener locationListener;

    private static void logTrackingError(Throwable error)
    {
        Log.w("Places", "Tracking failed with exception:");
        error.printStackTrace();
    }

    /**
     * Any status other than the exact string SUCCESS, including null, is logged as a warning,
     * because equals is called on the literal.
     */
    private static void logTrackingResponse(TrackingResponse response)
    {
        if (!"SUCCESS".equals(response.status))
            Log.w("Places", "Tracking failed with message: " + response.status);
    }

    /**
     * The context id is attached through BaseContextFragment so that getFragmentContext can later
     * resolve the SearchContext.
     */
    public static SearchFragment newInstance(String contextId) {
        SearchFragment searchFragment = new SearchFragment();
        BaseContextFragment.setContextId(searchFragment, contextId);
        return searchFragment;
    }

    /**
     * All the adapter click callbacks below turn a row position into a model object and route it
     * through handleItemClick.
     */
    private void onHistoryItemClicked(int position) {
        handleItemClick(historyAdapter.getItem(position));
    }

    private void onPlaceItemClicked(int position) {
        handleItemClick(placeAdapter.getItem(position));
    }

    private void onNearbyStopClicked(int position) {
        handleItemClick(nearbyStopsAdapter.getStop(position));
    }

    private void onVehicleClicked(int position) {
        handleItemClick(vehicleAdapter.getVehicle(position));
    }

    private void onRouteItemClicked(int position) {
        handleItemClick(routeAdapter.getRoute(position));
    }

    /**
     * Clicks are ignored unless the fragment is resumed, so late clicks open nothing. The branches
     * test runtime types in order and the first match wins. A plain place is added to history
     * before opening. A history entry holding a place is reopened without being re-added. Any
     * other history entry is reopened from its saved stop, route or trip context, and other
     * context types do nothing.
     */
    public void handleItemClick(Object item) {
        if (!isResumed())
            return;
        if (item instanceof TransitRoute) {
            openRoute((TransitRoute)item);
        } else if (item instanceof TransitStop) {
            openStop((TransitStop)item);
        } else if (item instanceof TransitVehicle) {
            openVehicle((TransitVehicle)item);
        } else if (item instanceof AbstractPlace) {
            HistoryManager.getInstance().addItem(((AbstractPlace)item));
            openPlace((AbstractPlace) item, false, false);
        } else if (item instanceof FavoriteItem) {
            openFavorite((FavoriteItem)item);
        } else if (item instanceof HistoryItem && ((HistoryItem)item).getPayload() instanceof AbstractPlace) {
            openPlace(((AbstractPlace)((HistoryItem)item).getPayload()), false, false);
        } else if (item instanceof HistoryItem) {
            BaseContext context = ((HistoryItem)item).getContext();
            if (context instanceof StopContext) {
                openStop(((StopContext)context).getStop());
            } else if (context instanceof RouteContext) {
                openRoute(((RouteContext)context).getRoute());
            } else if (context instanceof TripContext) {
                TripContext tripContext = (TripContext)context;
                openTrip(tripContext.getTrip(), tripContext.getServiceDate());
            }
        }
    }

    /**
     * Reports the chosen id together with the session and result set of the current entry, and
     * does nothing before any result has arrived. The request runs on the io scheduler, and its
     * outcome is only logged on the main thread.
     */
    public final void trackPlaceSelection(@NonNull String placeId) {
        if (geocodeEntry == null)
            return;
        PlacesServiceFactory.getService()
                .tracking(geocodeEntry.session, geocodeEntry.resultSet, placeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SearchFragment::logTrackingResponse, SearchFragment::logTrackingError);
    }

    /**
     * Passing true also submits the query. Calls made before onViewCreated sets searchView do
     * nothing.
     */
    public void setSearchQuery(String query) {
        if (searchView != null) {
            searchView.setQuery(query, true);
        }
    }

    /**
     * A null entry empties all four result lists and hides their cards. Otherwise each card is
     * shown only when its own list has at least one row.
     */
    public final void updateResults(@Nullable GeocodeEntry geocodeEntry) {
        if (geocodeEntry == null) {
            // delete everything
            routeAdapter.updateRoutes(Collections.emptyList(), geocodeEntry);
            binding.searchRouteContainer.getRoot().setVisibility(View.GONE);
            nearbyStopsAdapter.setStops(Collections.emptyList());
            binding.searchStopContainer.getRoot().setVisibility(View.GONE);
            vehicleAdapter.setVehicles(Collections.emptyList());
            binding.searchVehicleContainer.getRoot().setVisibility(View.GONE);
            placeAdapter.setItems(Collections.emptyList());
            binding.searchPlaceContainer.getRoot().setVisibility(View.GONE);
        } else {
            List places = new ArrayList<>(geocodeEntry.collectPlaces());
            List<TransitStop> stops = new ArrayList<>();

            // Stations are dropped so that the stop card lists only single stops. For example,
            // three stops of which one is a station give two rows.
            for (TransitStop stop : geocodeEntry.collectStops()) {
                if (!stop.isStation()) {
                    stops.add(stop);
                }
            }

            routeAdapter.updateRoutes(geocodeEntry.collectRoutes(), geocodeEntry);
            binding.searchRouteContainer.getRoot().setVisibility(geocodeEntry.collectRoutes().isEmpty() ? View.GONE : View.VISIBLE);
            nearbyStopsAdapter.setStops(stops);
            binding.searchStopContainer.getRoot().setVisibility(stops.isEmpty() ? View.GONE : View.VISIBLE);
            vehicleAdapter.setVehicles(geocodeEntry.vehicles);
            binding.searchVehicleContainer.getRoot().setVisibility(this.geocodeEntry.vehicles.isEmpty() ? View.GONE : View.VISIBLE);
            placeAdapter.setItems(places);
            binding.searchPlaceContainer.getRoot().setVisibility(places.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = FragmentSearchBinding.inflate(inflater, parent, false);

        // Resolves the theme's selectable background so both action rows show the standard touch
        // feedback. The same TypedValue is captured for setupCurrentLocation.
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        RowPlaceBinding rowPlace = binding.btnCurrentLocation;
        rowPlace.getRoot().setBackgroundResource(outValue.resourceId);
        rowPlace.getRoot().setOnClickListener(this::onCurrentPositionClicked);
        rowPlace.text.setText(R.string.current_position);
        rowPlace.text.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this.getContext(), R.drawable.ic_baseline_my_location_24), null, null, null);

        // With a known location, the onboard row is set up at once. Otherwise it stays hidden
        // until the listener gets the first location update.
        if (LocationManager.getInstance().getLastLatLng() != null) {
            setupCurrentLocation(outValue);
        } else {
            // the onboard row appears once a location is known
            binding.btnPlanFromVehicle.getRoot().setVisibility(View.GONE);
            locationListener = location -> onLocationReceived(outValue, location);
            LocationManager.getInstance().addLocationChangedListener(locationListener);
        }

        binding.btnCurrentSettlement.getRoot().setVisibility(View.GONE);

        // Each create call also stores its adapter in a field that updateResults and
        // onQueryTextChange use later, so these calls must run before either of them.
        setupCardList(binding.searchRouteContainer, R.string.main_btn_route, createRouteAdapter());
        setupCardList(binding.searchStopContainer, R.string.main_btn_stop, createNearbyStopsAdapter());
        setupCardList(binding.searchVehicleContainer, R.string.main_btn_vehicle, createVehicleAdapter());
        setupCardList(binding.searchPlaceContainer, R.string.main_btn_street, createPlaceAdapter());
        setupCardList(binding.searchFavoritesContainer, R.string.favorites_title, createFavoritesAdapter());
        setupCardList(binding.searchHistoryContainer, R.string.history_title, createHistoryAdapter());

        return binding.getRoot();
    }

    public final FavoritesListAdapter createFavoritesAdapter() {
        // The long-click callback returns false, so long presses are not consumed here.
        OnFavoriteClickedListener clickListener = new OnFavoriteClickedListener() {
            @Override
            public boolean onFavoriteLongClicked(FavoriteItem item) {
                return false;
            }

            @Override
            public void onFavoriteClicked(FavoriteItem item) {
                openFavorite(item);
            }
        };
        favoritesAdapter = new FavoritesListAdapter(getContext(),
                clickListener,
                false,
                3, 2, 4);

        return favoritesAdapter;
    }

    public final HistoryListAdapter createHistoryAdapter() {
        OnItemClickListener clickListener = this::onHistoryItemClicked;
        historyAdapter = new HistoryListAdapter(getContext(), clickListener, null);

        return historyAdapter;
    }

    public final PlaceListAdapter createPlaceAdapter() {
        OnItemClickListener clickListener = this::onPlaceItemClicked;
        placeAdapter = new PlaceListAdapter(getContext(), clickListener);

        return placeAdapter;
    }

    public final RouteListAdapter createRouteAdapter() {
        // Alert taps on a route row open that route's alerts, while row taps open the route
        // itself.
        OnRouteAlertClickListener alertClickListener = SearchFragment.this::showRouteAlerts;
        OnItemClickListener clickListener = SearchFragment.this::onRouteItemClicked;

        routeAdapter = new RouteListAdapter(getContext(), clickListener, alertClickListener);
        return routeAdapter;
    }

    public final NearbyStopsListAdapter createNearbyStopsAdapter() {
        OnItemClickListener clickListener = SearchFragment.this::onNearbyStopClicked;
        nearbyStopsAdapter = new NearbyStopsListAdapter(getContext(), clickListener);

        return nearbyStopsAdapter;
    }

    public final VehicleListAdapter createVehicleAdapter() {
        OnItemClickListener clickListener = SearchFragment.this::onVehicleClicked;
        vehicleAdapter = new VehicleListAdapter(getContext(), clickListener);

        return vehicleAdapter;
    }

    /**
     * Stores the term both locally and on the context. A null or empty term clears the result
     * cards right away instead of waiting for a response.
     */
    public final void applySearchTerm(String searchTerm) {
        this.savedSearchTerm = searchTerm;
        getFragmentContext().setSearchTerm(savedSearchTerm);
        if (TextUtils.isEmpty(savedSearchTerm))
            updateResults(null);
    }

    /**
     * Without a known location, the request is sent without coordinates. The response is delivered
     * to ReverseGeocodeHandler through an Android Handler.
     */
    public final void reverseGeocode(String type) {
        ReverseGeocodeRequest reverseGeocodeRequest = new ReverseGeocodeRequest();
        reverseGeocodeRequest.setType(type);
        if (LocationManager.getInstance().getLastLatLng() != null)
            reverseGeocodeRequest.setLatLng(LocationManager.getInstance().getLastLatLng());

        ApiResourceService.getInstance().registerOnce(reverseGeocodeRequest, new Handler(new ReverseGeocodeHandler()));
    }

    /**
     * Only the type "place" is requested here, so the locality flag that reaches openPlace from
     * this path is false.
     */
    private void onCurrentPositionClicked(View view) {
        reverseGeocode("place");
    }

    /**
     * Keeps the entry for later tracking, passes its session to the context, and then refreshes
     * the cards from it.
     */
    @Override
    public void onResultLoaded(GeocodeRequest request, TransitResponse<TransitEntryWithReferences<GeocodeEntry>> data) {
        super.onResultLoaded(request, data);
        geocodeEntry = data.getData().getEntry();
        getFragmentContext().setSession(geocodeEntry.session);
        updateResults(geocodeEntry);
    }

    /**
     * A single alert opens its detail directly with this context's id. Zero or several alerts open
     * the list context.
     */
    private void showRouteAlerts(List<TransitAlert> alerts) {
        BaseContext context;
        if (alerts.size() == 1)
            context = new AlertContext(getFragmentContext().getId(), alerts.get(0));
        else
            context = new AlertListContext(alerts);

        MainActivity.getActivityOf(this).pushContext(context);
    }

    /**
     * Outside trip planning, the favourites manager opens the item. Inside trip planning, the item
     * is rebuilt as a BKKPlace and returned as the picked place. That path casts to
     * PlaceFavoriteItem, so it expects place favourites.
     */
    public final void openFavorite(final FavoriteItem item) {
        if (!getFragmentContext().getOpenedFromTripPlanning()) {
            FavoritesManager.openFavorite(MainActivity.getActivityOf(this), item, false);
        } else {
            AbstractPlace place = new BKKPlace();
            place.mainTitle = item.getName();
            place.subTitle = item.getDistinctOriginalName();
            place.id = ((PlaceFavoriteItem)item).getPlaceId();
            place.lat = ((PlaceFavoriteItem)item).getCoords().latitude;
            place.lon = ((PlaceFavoriteItem)item).getCoords().longitude;
            openPlace(place, false, false);
        }
    }

    public final void openTrip(TransitTrip trip, String serviceDate) {
        MainActivity.getActivityOf(this).pushContextAt(new TripContext(trip, serviceDate), 0);
    }

    /**
     * Not picking: tracks the selection and starts a new trip plan with this place as the
     * destination. Picking: returns the place through a fragment result and pops this context.
     */
    public final void openPlace(AbstractPlace place, boolean isCurrentLocation, boolean isLocality) {
        if (!getFragmentContext().getOpenedFromTripPlanning()) {
            trackPlaceSelection(place.id);
            TripPlanningContext tripPlanningContext = new TripPlanningContext();
            Place toPlace = new Place();
            toPlace.setPlaceId(place.id);
            toPlace.setName(place.mainTitle);
            toPlace.setSubName(place.subTitle);
            toPlace.setCoords(place.getLatLng());
            toPlace.setCurrentLocation(isCurrentLocation);
            // Only OTPPlace carries a vertex; other place kinds set it to null.
            toPlace.setVertex((place instanceof OTPPlace) ? ((OTPPlace) place).vertex : null);
            tripPlanningContext.setToPlace(toPlace);
            MainActivity.getActivityOf(this).pushContext(tripPlanningContext);
        } else {
            Bundle resultBundle = new Bundle();
            resultBundle.putSerializable("place", place);
            // The two flags are encoded as bytes, 1 for true and 0 for false, so the receiver must
            // read them with getByte.
            resultBundle.putByte("currentLocation", (byte) (isCurrentLocation ? 1 : 0));
            resultBundle.putByte("currentIsLocality", (byte) (isLocality ? 1 : 0));
            // The key tells the listener which end of the trip was being chosen, based on the
            // context's from-view flag.
            String key = getFragmentContext().getFromView() ? "locationFrom" : "locationTo";
            getParentFragmentManager().setFragmentResult(key, resultBundle);
            MainActivity.getActivityOf(this).popContext();
        }
    }

    /**
     * Tracking happens only when a result exists and maps this route to a place id. The route
     * opens either way.
     */
    public final void openRoute(TransitRoute route) {
        if (geocodeEntry != null) {
            String placeId = geocodeEntry.getPlaceIdForRoute(route);
            if (placeId != null)
                trackPlaceSelection(placeId);
        }

        RouteContext routeContext = new RouteContext(route);
        MainActivity.getActivityOf(this).pushContextAt(routeContext, 0);
    }

    /**
     * After pushing the stop context, the map is centred on the stop when it has coordinates.
     */
    public final void openStop(TransitStop stop) {
        if (geocodeEntry != null) {
            String placeId = geocodeEntry.getPlaceIdForStop(stop);
            if (placeId != null)
                trackPlaceSelection(placeId);
        }

        StopContext stopContext = new StopContext(stop);
        MainActivity mainActivity = MainActivity.getActivityOf(this);
        mainActivity.pushContext(stopContext);
        if (stop.getLatLng() != null)
            mainActivity.showLocation(stop.getLatLng());
    }

    /**
     * The bounds contain a single point, the vehicle's position, which the method expects to be
     * present. The method opens the vehicle's trip if it has one, otherwise its route, otherwise
     * the nearby screen.
     */
    public final void openVehicle(TransitVehicle vehicle) {
        LatLngBounds bounds = LatLngBounds.builder()
                .include(vehicle.getLocation().getLatLng())
                .build();

        if (vehicle.getTrip() != null) {
            MainActivity.getActivityOf(this).navigateTo(new TripContext(vehicle.getTrip(), vehicle.getServiceDate()), 0, bounds);
        } else if (vehicle.getRoute() != null) {
            MainActivity.getActivityOf(this).navigateTo(new RouteContext(vehicle.getRoute()), 0, bounds);
        } else {
            MainActivity.getActivityOf(this).navigateTo(new NearbyContext(), 0, bounds);
        }
    }

    /**
     * Restores savedSearchTerm before any view exists, so onViewCreated can use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    /**
     * Stops result loading and removes the location listener. A later resume starts loading again
     * through onResume, but the listener is not registered again.
     */
    @Override
    public void onPause() {
        super.onPause();
        subscription.unsubscribe();
        subscription = null;
        if (locationListener != null) {
            LocationManager.getInstance().removeLocationChangedListener(locationListener);
        }
        ViewUtils.hideFragmentKeyboard(this);
    }

    /**
     * The plan options show only for an empty query. When picking for trip planning, history is
     * limited to places, and the favourites search gets a shorter argument list. The term is
     * applied last, after both cards are updated. Returning false leaves the SearchView's default
     * handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        binding.planOptionsContainer.setVisibility(TextUtils.isEmpty(newText) ? View.VISIBLE : View.GONE);
        binding.searchFavoritesContainer.getRoot().setVisibility(favoritesAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        if (getFragmentContext().getOpenedFromTripPlanning()) {
            favoritesAdapter.setItems(FavoritesManager.getInstance().searchItems(newText, 4, 2));
            historyAdapter.setItems(HistoryManager.getInstance().search(newText, HistoryItemType.PLACE));
        } else {
            favoritesAdapter.setItems(FavoritesManager.getInstance().searchItems(newText, 4, 2, 3));
            historyAdapter.setItems(HistoryManager.getInstance().search(newText, HistoryItemType.PLACE, HistoryItemType.STOP, HistoryItemType.ROUTE));
        }
        binding.searchFavoritesContainer.getRoot().setVisibility(favoritesAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        binding.searchHistoryContainer.getRoot().setVisibility(historyAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        applySearchTerm(newText);
        return false;
    }

    /**
     * Only drops focus. Results come from text changes, so returning true just marks the submit as
     * handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return true;
    }

    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean isLoadingShownByDefault() {
        // The empty query sends no request: its options show at once.
        return false;
    }

    /**
     * Each resume starts a fresh load from the context and keeps the subscription for onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        subscription = getFragmentContext().loadResults(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * The SearchView belongs to the activity's action bar custom view, not to this layout, so a
     * missing view is fatal. The query is set without submitting, then onQueryTextChange is called
     * directly so the cards match the initial text even if setQuery fires no change event.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchView = MainActivity.getActivityOf(this)
                .getSupportActionBar()
                .getCustomView()
                .findViewById(R.id.action_search);
        if (searchView == null) {
            throw new RuntimeException("SearchFragment.onViewCreated: searchView is null");
        }
        searchView.setOnQueryTextListener(this);
        String searchText = savedSearchTerm != null ? savedSearchTerm : getFragmentContext().getSearchTerm();
        searchView.setQuery(searchText, false);
        onQueryTextChange(searchView.getQuery().toString());

        // Keeps the search field expanded and lets it use the full available width.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);

    }

    /**
     * Handles the reverse geocode reply for the current-position row. Both failure cases show the
     * same generic no-response snackbar.
     */
    public class ReverseGeocodeHandler extends ApiResourceHandler<ReverseGeocodeRequest, TransitEntryWithReferences<ReverseGeocodeEntry>> {
        @Override
        public void onRequestResponse(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            CustomSnackbar.makeSnackbar(SearchFragment.this.getContext(), R.string.api_error_general_no_response, -1).show();
        }

        @Override
        public void onResultLoaded(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            // Null when either the entry or its place is missing.
            AbstractPlace place = (response.getData().getEntry() != null && response.getData().getEntry().getPlace() != null) ? response.getData().getEntry().getPlace() : null;
            // A missing place is an error only outside trip planning. When picking, the null place
            // is still passed to openPlace and put into the result bundle.
            if (place == null && !getFragmentContext().getOpenedFromTripPlanning()) {
                CustomSnackbar.makeSnackbar(SearchFragment.this.getContext(), R.string.api_error_general_no_response, -1).show();
                return;
            }
            // The locality flag is true only when the request's type was the string "locality".
            openPlace(place, true, "locality".equals(request.getType()));
        }
    }

    /**
     * The location itself is unused. This runs on every update while the listener is registered,
     * setting up the same row each time.
     */
    private void onLocationReceived(TypedValue outValue, Location location) {
        setupCurrentLocation(outValue);
    }

    /**
     * Shows and sets up the onboard row, not the current-position row. One OnboardContext carrying
     * the trip-planning flag is created here, and every click on the row reuses it.
     */
    public final void setupCurrentLocation(TypedValue outValue) {
        RowPlaceBinding rowPlace = binding.btnPlanFromVehicle;
        rowPlace.getRoot().setVisibility(View.VISIBLE);
        rowPlace.getRoot().setBackgroundResource(outValue.resourceId);
        rowPlace.text.setText(R.string.onboard_title);
        rowPlace.text.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this.getContext(), R.drawable.ic_baseline_airline_seat_recline_extra_24), null, null, null);
        OnboardContext onboardContext = new OnboardContext();
        onboardContext.setOpenedFromTripPlanning(getFragmentContext().getOpenedFromTripPlanning());
        rowPlace.getRoot().setOnClickListener(v -> openOnboarding(onboardContext, v));
    }

    private void openOnboarding(OnboardContext onboardContext, View v) {
        MainActivity.getActivityOf(this).pushContext(onboardContext);
    }

    /**
     * Gives each card its own vertical LinearLayoutManager. The binding parameter shadows the
     * fragment's binding field inside this method.
     */
    public final void setupCardList(ComponentCardListWithHeaderBinding binding, @StringRes int headerText, RecyclerView.Adapter<?> adapter) {
        binding.headerText.setText(headerText);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(linearLayoutManager);
        binding.list.setAdapter(adapter);
    }
}
