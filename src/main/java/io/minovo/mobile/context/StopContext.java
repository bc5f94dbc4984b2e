/*
 * Represents one transit stop as a screen context. It holds the stop id, the stop model once
 * known, a schedule date, arrival time settings, a route filter and the current map search area.
 * The build methods turn these fields into new API requests, and each load method passes one to
 * subscribe with a handler and timeout. Setters for arrival and schedule settings invalidate and
 * reload at once. handleResponse fills in the stop from response references when only the id was
 * given, and all state goes through a Parcel in one fixed order so the context can be recreated.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.bkk.request.ArrivalsAndDeparturesForStopApiRequest;
import io.minovo.mobile.api.bkk.request.BicycleRentalApiRequest;
import io.minovo.mobile.api.bkk.request.PoiLocationsApiRequest;
import io.minovo.mobile.api.bkk.request.ScheduleForStopApiRequest;
import io.minovo.mobile.api.bkk.request.StopsForLocationApiRequest;
import io.minovo.mobile.api.bkk.request.TicketingLocationsApiRequest;
import io.minovo.mobile.api.bkk.request.VehiclesForLocationApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitArrivalsAndDepartures;
import io.minovo.mobile.api.model.bkk.TransitBikeRentalStation;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitSchedule;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitTicketing;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.poi.PoiType;
import io.minovo.mobile.api.model.poi.TransitPoi;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.ArrivalsAndDeparturesFragment;
import io.minovo.mobile.fragments.content.StopScheduleFragment;
import io.minovo.mobile.headerbox.HeaderBoxItem;
import io.minovo.mobile.map.MapLayer;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.ParcelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StopContext extends BaseContext implements INearbyContext {

    /**
     * Rebuilds a context through the Parcel constructor; Android's Parcelable mechanism looks up a
     * static field with exactly this name.
     */
    public static final Parcelable.Creator<StopContext> CREATOR = new Parcelable.Creator<StopContext>() {
        @Override
        public StopContext createFromParcel(Parcel in) {
            return new StopContext(in);
        }

        @Override
        public StopContext[] newArray(int size) {
            return new StopContext[size];
        }
    };

    /**
     * Identity of the context: equals, hashCode, getEntityKey and every stop-scoped request use
     * it, and it is set even while stop is still null.
     */
    public final String stopId;
    /**
     * Null until a response supplies it when the context was built from an id alone; title,
     * history hash and favorite checks fall back to the id or to generic text while it is null.
     */
    @Nullable
    public TransitStop stop;

    /**
     * Service date for the schedule request, starting as today's date as formatted by BKKUtils;
     * setScheduleDate replaces it and reloads.
     */
    public String scheduleDate = BKKUtils.formatCurrentDate();
    public int pageIndex = 1;

    /**
     * Defaults of 120 and 30 are fed into buildArrivalsRequest; setTimeWindow and setTimeBefore
     * replace them and trigger an arrivals reload.
     */
    public int timeWindow = 120;
    public int timeBefore = 30;

    /**
     * Route ids for this stop, filled by the varargs constructor and replaced by reference in
     * setRouteFilter, which starts no reload.
     */
    public Set<String> routeFilter = new HashSet<>();

    /**
     * Last map area passed to updateSearchArea; the area-based request builders use it only while
     * useLocation is true.
     */
    public double longitude;
    public double latitude;
    public double longitudeSpan;
    public double latitudeSpan;

    public boolean useLocation = false;

    public StopContext(String stopId) {
        this.stopId = stopId;
    }

    /**
     * The stop must be non-null because its id is read at once.
     */
    public StopContext(TransitStop stop){
        this.stop = stop;
        this.stopId=this.stop.getId();
    }

    /**
     * Same as the single-stop constructor, then adds every given route id to the filter set;
     * duplicates collapse because the filter is a HashSet.
     */
    public StopContext(TransitStop stop, String... initRouteFilter){
        this.stop = stop;
        this.stopId=this.stop.getId();
        Collections.addAll(this.routeFilter, initRouteFilter);
    }

    /**
     * Makes a fresh context for the same stop; only the stop or its id carries over, so schedule
     * date, time settings, route filter and search area go back to their defaults.
     */
    @Override
    public BaseContext copy() {
        if(stop!=null)
            return new StopContext(stop);
        else
            return new StopContext(stopId);
    }

    @Override
    public boolean shouldSaveToHistory() {
        return true;
    }

    /**
     * Returns null until the stop is resolved, so an id-only context gives no history key; once
     * resolved, an id of 123 gives "stop-123".
     */
    @Override
    public String getHistoryHash() {
        return stop != null ? String.format("stop-%s", stopId) : null;
    }

    @Override
    public String getEntityKey() {
        return stopId;
    }

    /**
     * The base class handles the response first; the rest only matters for the first response
     * while the stop is unknown.
     */
    @Override
    public void handleResponse(ApiRequest request, TransitResponse response) {
        super.handleResponse(request, response);

        // Once the stop is known, later responses leave it untouched.
        if (stop != null) {
            return;
        }

        // Only the id was known so far: take the stop from the response references
        stop = response.getData().getReferences().getStop(stopId);
        // Called after the lookup so the title can change from the generic stop label to the
        // stop's name.
        notifyTitleChanged();
    }

    @Override
    public String getTitle(Context context){
        return stop != null ? stop.getName() : context.getString(R.string.stop);
    }

    @Override
    public CharSequence getHeaderSubtitle(Context context){
        return context.getString(R.string.stop);
    }

    /**
     * Builds the public web link for the stop by putting the id into a fixed path, so it works
     * before the stop model is loaded.
     */
    @Override
    public Uri getUri() {
        return Uri.parse(String.format("https://futar.bkk.hu/stop/%s", stopId));
    }

    /**
     * Appends the search area centre and its latitude and longitude spans to the base description,
     * each formatted through BKKUtils.
     */
    @Override
    public String getDescription() {
        return super.getDescription() + " " + String.format("%s, %s, %s", BKKUtils.formatLatLng(new LatLng(latitude, longitude)), BKKUtils.formatCoordinate(latitudeSpan), BKKUtils.formatCoordinate(longitudeSpan));
    }

    /**
     * Checks the favorites store by stop model when it is known and by id otherwise; only when
     * both are null does it answer false.
     */
    @Override
    public boolean isFavorite() {
        if (stop != null) {
            return FavoritesManager.getInstance().containsStop(stop);
        } else if (stopId != null) {
            return FavoritesManager.getInstance().containsStopId(stopId);
        }

        return false;
    }

    /**
     * Two pages, arrivals first and schedule second, in the same order as the titles from
     * getPageTags.
     */
    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> fragments = new ArrayList<>();
        fragments.add(ArrivalsAndDeparturesFragment.newInstance(getId()));
        fragments.add(StopScheduleFragment.newInstance(getId()));
        return fragments;
    }

    @Override
    public List<String> getPageTags(Context context){
        List<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.departures));
        titles.add(context.getString(R.string.schedule));
        return titles;
    }

    @Override
    public String getTypeKey() {
        return "StopContext";
    }

    @Override
    @Nullable
    public HeaderBoxItem getRightHeaderItem() {
        return HeaderBoxItem.REFRESH;
    }

    @Override
    public @Nullable HeaderBoxItem getLeftHeaderItem() {
        return getFavoriteItem();
    }

    @Override
    public int getDefaultLayoutMode() {
        return 3;
    }

    @Override
    public EnumSet<MapLayer> getDefaultLayers() {
        return FlavorConstants.STOP_LAYERS;
    }

    @Override
    public float getAnchorOffset() {
        return 0.65F;
    }

    @Override
    public String getPrefLayoutKey() {
        return "pref_layout_stop";
    }

    /**
     * Uses the stop's own alerts when the stop and its alert list both exist; otherwise defers to
     * the base class.
     */
    @Override
    public List<TransitAlert> getAlerts() {
        if (stop != null && stop.getAlerts() != null) {
            return stop.getAlerts();
        }

        return super.getAlerts();
    }

    /**
     * Builds a new request on each call from the stop id, the pageIndex, timeWindow and timeBefore
     * fields, and the route ids held by the favorites manager.
     */
    public ArrivalsAndDeparturesForStopApiRequest buildArrivalsRequest() {
        ArrivalsAndDeparturesForStopApiRequest request = new ArrivalsAndDeparturesForStopApiRequest();
        request.setLimit(timeBefore);
        request.setMinutesBefore(pageIndex);
        request.setMinutesAfter(timeWindow);
        request.setStopId(stopId);
        request.setIncludeRoutes(FavoritesManager.getInstance().getRouteIds());
        return request;
    }

    /**
     * Requests the schedule of this stop for the current scheduleDate string.
     */
    public ScheduleForStopApiRequest buildScheduleRequest() {
        ScheduleForStopApiRequest request = new ScheduleForStopApiRequest();
        request.setServiceDate(scheduleDate);
        request.setStopId(stopId);
        return request;
    }

    /**
     * Subscribes the handler to a freshly built arrivals request with the given timeout and
     * returns what subscribe returns.
     */
    public Subscription loadArrivals(IApiResourceHandler<ArrivalsAndDeparturesForStopApiRequest, TransitEntryWithReferences<TransitArrivalsAndDepartures>> apiResourceHandler, long timeout) {
        return subscribe(buildArrivalsRequest(), apiResourceHandler, timeout);
    }

    public Subscription loadSchedule(IApiResourceHandler<ScheduleForStopApiRequest, TransitEntryWithReferences<TransitSchedule>> apiResourceHandler, long timeout) {
        return subscribe(buildScheduleRequest(), apiResourceHandler, timeout);
    }

    /**
     * Stores the area and the useLocation flag every time; only with forceUpdate does it
     * invalidate and reload, and then only stops and vehicles, so the other layers pick up the
     * area on their next load.
     */
    @Override
    public void updateSearchArea(boolean useLocation, double latitude, double longitude, double latitudeSpan, double longitudeSpan, double lastLatitude, double lastLongitude, double lastLatitudeSpan, double lastLongitudeSpan, boolean forceUpdate) {
        this.useLocation = useLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.latitudeSpan = latitudeSpan;
        this.longitudeSpan = longitudeSpan;

        if (forceUpdate) {
            invalidate();
            refresh(buildStopsRequest());
            refresh(buildVehiclesRequest());
        }
    }

    /**
     * With useLocation true the stored centre and spans are sent; otherwise the request gets zero
     * spans at the ZERO constant, whatever coordinates are stored.
     */
    public StopsForLocationApiRequest buildStopsRequest() {
        StopsForLocationApiRequest request = new StopsForLocationApiRequest();
        if (useLocation) {
            request.setLatSpan(latitudeSpan);
            request.setLonSpan(longitudeSpan);
            request.setLat(latitude);
            request.setLon(longitude);
        } else {
            request.setLatSpan(0.0);
            request.setLonSpan(0.0);
            request.setLat(StopsForLocationApiRequest.ZERO);
            request.setLon(StopsForLocationApiRequest.ZERO);
        }

        return request;
    }

    @Override
    public Subscription loadStops(IApiResourceHandler<StopsForLocationApiRequest, TransitListEntryWithReferences<TransitStop>> apiResourceHandler, long timeout) {
        return subscribe(buildStopsRequest(), apiResourceHandler, timeout);
    }

    /**
     * Same area rule as buildStopsRequest, applied to the vehicles request.
     */
    public VehiclesForLocationApiRequest buildVehiclesRequest() {
        VehiclesForLocationApiRequest request = new VehiclesForLocationApiRequest();
        if (useLocation) {
            request.setLatSpan(latitudeSpan);
            request.setLonSpan(longitudeSpan);
            request.setLat(latitude);
            request.setLon(longitude);
        } else {
            request.setLatSpan(0.0);
            request.setLonSpan(0.0);
            request.setLat(StopsForLocationApiRequest.ZERO);
            request.setLon(StopsForLocationApiRequest.ZERO);
        }

        return request;
    }

    @Override
    public Subscription loadVehicles(IApiResourceHandler<VehiclesForLocationApiRequest, TransitListEntryWithReferences<TransitVehicle>> apiResourceHandler, long timeout) {
        return subscribe(buildVehiclesRequest(), apiResourceHandler, timeout);
    }

    /**
     * Same area rule as buildStopsRequest, applied to ticketing locations.
     */
    public final TicketingLocationsApiRequest buildTicketingRequest() {
        TicketingLocationsApiRequest request = new TicketingLocationsApiRequest();
        if (useLocation) {
            request.setLatSpan(latitudeSpan);
            request.setLonSpan(longitudeSpan);
            request.setLat(latitude);
            request.setLon(longitude);
        } else {
            request.setLatSpan(0.0);
            request.setLonSpan(0.0);
            request.setLat(StopsForLocationApiRequest.ZERO);
            request.setLon(StopsForLocationApiRequest.ZERO);
        }

        return request;
    }

    @Override
    public Subscription loadTicketingLocations(IApiResourceHandler<TicketingLocationsApiRequest, TransitEntryWithReferences<TransitTicketing>> apiResourceHandler, long timeout) {
        return subscribe(buildTicketingRequest(), apiResourceHandler, timeout);
    }

    /**
     * Carries no area or filter, so bike stations load the same way whatever the search area.
     */
    public final BicycleRentalApiRequest buildBicycleRentalRequest() {
        BicycleRentalApiRequest request = new BicycleRentalApiRequest();
        return request;
    }

    @Override
    public Subscription loadBicycleRentalStations(IApiResourceHandler<BicycleRentalApiRequest, TransitListEntryWithReferences<TransitBikeRentalStation>> apiResourceHandler, long timeout) {
        return subscribe(buildBicycleRentalRequest(), apiResourceHandler, timeout);
    }

    /**
     * Limited to drinking fountains, with the same area rule as the other location requests.
     */
    public final PoiLocationsApiRequest buildPoiRequest() {
        PoiLocationsApiRequest request = new PoiLocationsApiRequest();
        request.setTypes(Collections.singletonList(PoiType.DRINKING_FOUNTAIN));

        if (useLocation) {
            request.setLat(latitude);
            request.setLon(longitude);
            request.setLatSpan(latitudeSpan);
            request.setLonSpan(longitudeSpan);
        } else {
            request.setLat(StopsForLocationApiRequest.ZERO);
            request.setLon(StopsForLocationApiRequest.ZERO);
            request.setLatSpan(0.0);
            request.setLonSpan(0.0);
        }

        return request;
    }

    @Override
    public Subscription loadFountains(IApiResourceHandler<PoiLocationsApiRequest, TransitEntryWithReferences<TransitPoi>> apiResourceHandler, long timeout) {
        return subscribe(buildPoiRequest(), apiResourceHandler, timeout);
    }

    /**
     * True only once the stop model is known, matching when getTitle shows the stop name.
     */
    @Override
    public boolean hasTitle() {
        return stop != null;
    }

    public int getTimeWindow() {
        return timeWindow;
    }

    public Set<String> getRouteFilter() {
        return routeFilter;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public TransitStop getStop() {
        return stop;
    }

    public String getStopId() {
        return stopId;
    }

    @Override
    public boolean isNearbyActive() {
        return useLocation;
    }

    /**
     * Invalidates cached data and reloads arrivals right away with the new window.
     */
    public void setTimeWindow(int timeWindow) {
        this.timeWindow = timeWindow;
        invalidate();
        refresh(buildArrivalsRequest());
    }

    public void setTimeBefore(int timeBefore) {
        this.timeBefore = timeBefore;
        invalidate();
        refresh(buildArrivalsRequest());
    }

    /**
     * Keeps the caller's set itself, so later changes to that set show here.
     */
    public void setRouteFilter(Set<String> routeFilter) {
        this.routeFilter = routeFilter;
    }

    /**
     * Invalidates and reloads the schedule for the new date right away.
     */
    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
        invalidate();
        refresh(buildScheduleRequest());
    }

    @Override
    public String toString() {
        return "StopContext(stopId=" + this.getStopId() + ")";
    }

    /**
     * Paired with equals: each side must accept the other, so a subclass that narrows canEqual is
     * not equal to a plain StopContext.
     */
    public boolean canEqual(Object other) {
        return other instanceof StopContext;
    }

    /**
     * Equal when the stop ids match, two null ids counting as equal; the stop model and all
     * settings are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof StopContext)) return false;
        final StopContext other = (StopContext) o;
        if (!other.canEqual((Object)this)) return false;
        final Object this$stopId = this.getStopId();
        final Object other$stopId = other.getStopId();
        if (this$stopId == null ? other$stopId != null : !this$stopId.equals(other$stopId)) return false;
        return true;
    }

    /**
     * Uses only stopId, matching equals: the result is 59 plus the id's hash, or 59 + 43 = 102 for
     * a null id.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $stopId = this.getStopId();
        result = result * PRIME + ($stopId == null ? 43 : $stopId.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor field for field; a new field has to
     * go in at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(stopId);
        dest.writeParcelable(stop, 0);
        // The route list is written only when a stop was written, and the reader checks the same
        // condition, so both sides stay aligned.
        if (stop != null) {
            dest.writeTypedList(stop.getRoutes());
        }

        dest.writeString(scheduleDate);
        dest.writeInt(pageIndex);
        dest.writeInt(timeWindow);
        dest.writeInt(timeBefore);

        ParcelUtils.writeStringSet(dest, routeFilter);

        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeDouble(longitudeSpan);
        dest.writeDouble(latitudeSpan);
        // The boolean goes out as byte 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte(useLocation ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, after the base state.
     */
    public StopContext(Parcel in) {
        super(in);
        stopId = in.readString();
        stop = in.readParcelable(TransitStop.class.getClassLoader());
        if (stop != null) {
            // Puts back onto the stop the route list that was written after it.
            stop.setRoutes(in.createTypedArrayList(TransitRoute.CREATOR));
        }

        scheduleDate = in.readString();
        pageIndex = in.readInt();
        timeWindow = in.readInt();
        timeBefore = in.readInt();

        routeFilter = ParcelUtils.readStringSet(in);

        longitude = in.readDouble();
        latitude = in.readDouble();
        longitudeSpan = in.readDouble();
        latitudeSpan = in.readDouble();
        useLocation = in.readByte() != 0;
    }
}
