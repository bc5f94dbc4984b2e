/*
 * Holds the state of the map-driven nearby screen: a cached search area and a visible area, each a
 * centre plus latitude and longitude spans, along with a departure time window and an optional
 * area name. updateSearchArea is the entry point. It stores a new viewport, invalidates,
 * optionally refreshes six data requests and pushes the visible bounds to the map handler. Each
 * create method builds a fresh API request from the fields as they are at call time, and the load
 * methods pass such a request to subscribe. The state is parceled in a fixed field order, and any
 * two instances compare equal.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.bkk.request.ArrivalsAndDeparturesForLocationApiRequest;
import io.minovo.mobile.api.bkk.request.BicycleRentalApiRequest;
import io.minovo.mobile.api.bkk.request.PoiLocationsApiRequest;
import io.minovo.mobile.api.bkk.request.StopsForLocationApiRequest;
import io.minovo.mobile.api.bkk.request.TicketingLocationsApiRequest;
import io.minovo.mobile.api.bkk.request.VehiclesForLocationApiRequest;
import io.minovo.mobile.api.model.bkk.TransitBikeRentalStation;
import io.minovo.mobile.api.model.bkk.TransitDepartureGroup;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitTicketing;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.poi.PoiType;
import io.minovo.mobile.api.model.poi.TransitPoi;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.NearbyDeparturesFragment;
import io.minovo.mobile.fragments.content.NearbyFavoritesFragment;
import io.minovo.mobile.fragments.content.NearbyStopsFragment;
import io.minovo.mobile.headerbox.HeaderBoxItem;
import io.minovo.mobile.map.MapLayer;
import io.minovo.mobile.map.handler.AbstractContextHandler;
import io.minovo.mobile.map.handler.NearbyContextHandler;
import io.minovo.mobile.utils.BKKUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class NearbyContext extends BaseContext implements INearbyContext {

    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<NearbyContext> CREATOR = new Parcelable.Creator<NearbyContext>() {
        @Override
        public NearbyContext createFromParcel(Parcel source) {
            return new NearbyContext(source);
        }

        @Override
        public NearbyContext[] newArray(int size) {
            return new NearbyContext[size];
        }
    };

    /**
     * Area used by the stops, vehicles, ticketing and POI requests while zoomed in; the spans are
     * passed to the requests unchanged.
     */
    public double cachedLon;
    public double cachedLat;
    public double cachedLonSpan;
    public double cachedLatSpan;

    /**
     * Area on screen, used by the departures request and for building visibleArea, where each span
     * is added to and subtracted from the centre.
     */
    public double visibleLon;
    public double visibleLat;
    public double visibleLonSpan;
    public double visibleLatSpan;

    /**
     * Gates every area-based request: when false, the requests get the ZERO constant as centre and
     * 0.0 spans instead of the stored coordinates.
     */
    public boolean zoomedIn = false;

    /**
     * Departure window in minutes before and after the current time, copied into each departures
     * request.
     */
    public int minutesBefore = 1;
    public int minutesAfter = 120;
    public int limit = 30;

    /**
     * A non-empty value turns on both the title and the header subtitle; set it through
     * setAreaName so title listeners are notified.
     */
    public String areaName;
    /**
     * Rebuilt on each updateSearchArea and not written to the parcel, so a restored instance holds
     * null here until the next update.
     */
    public LatLngBounds visibleArea;

    public NearbyContext() {

    }

    public double getCachedLon() {
        return cachedLon;
    }

    public double getCachedLat() {
        return cachedLat;
    }

    public double getCachedLonSpan() {
        return cachedLonSpan;
    }

    public double getCachedLatSpan() {
        return cachedLatSpan;
    }

    public double getVisibleLon() {
        return visibleLon;
    }

    public double getVisibleLat() {
        return visibleLat;
    }

    public double getVisibleLonSpan() {
        return visibleLonSpan;
    }

    public double getVisibleLatSpan() {
        return visibleLatSpan;
    }

    public int getMinutesBefore() {
        return minutesBefore;
    }

    public int getMinutesAfter() {
        return minutesAfter;
    }

    public int getLimit() {
        return limit;
    }

    public String getAreaName() {
        return areaName;
    }

    public LatLngBounds getVisibleArea() {
        return visibleArea;
    }

    @Override
    public Uri getUri() {
        return Uri.parse("https://transit-portal.example/");
    }

    @Override
    public String getTypeKey() {
        return "NearbyContext";
    }

    public String getSubtitle() {
        return "";
    }

    @Nullable
    @Override
    public String getTabPreferenceKey() {
        return "pref_last_nearby_screen";
    }

    @Override
    public String getPrefLayoutKey() {
        return "pref_layout_main";
    }

    @Override
    public EnumSet<MapLayer> getDefaultLayers() {
        return FlavorConstants.DEFAULT_VISIBLE_LAYERS;
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as no area.
     */
    public boolean hasArea() {
        return !TextUtils.isEmpty(areaName);
    }

    /**
     * Notifies title listeners after the write, because getTitle and getHeaderSubtitle both depend
     * on hasArea.
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
        this.notifyTitleChanged();
    }

    /**
     * Stores all nine viewport values before invalidating, so anything rebuilt in response and
     * every request created below already sees the new area. When reload is false, only the
     * invalidation and the bounds update happen.
     */
    @Override
    public void updateSearchArea(boolean zoomedIn, double cachedLat, double cachedLon, double cachedLatSpan, double cachedLonSpan, double visibleLat, double visibleLon, double visibleLatSpan, double visibleLonSpan, boolean reload) {
        this.zoomedIn = zoomedIn;
        this.cachedLon = cachedLon;
        this.cachedLat = cachedLat;
        this.cachedLonSpan = cachedLonSpan;
        this.cachedLatSpan = cachedLatSpan;
        this.visibleLon = visibleLon;
        this.visibleLat = visibleLat;
        this.visibleLonSpan = visibleLonSpan;
        this.visibleLatSpan = visibleLatSpan;

        this.invalidate();

        if (reload) {
            refresh(createStopsRequest());
            refresh(createBikeRentalRequest());
            refresh(createVehiclesRequest());
            refresh(createTicketingRequest());
            refresh(createPoiRequest());
            refresh(createDeparturesRequest());
        }

        // Spans act as half-extents here: a centre latitude of 47.50 with visibleLatSpan 0.01
        // gives south 47.49 and north 47.51, and longitude works the same way.
        visibleArea = new LatLngBounds.Builder()
                .include(new LatLng(visibleLat - visibleLatSpan, visibleLon - visibleLonSpan))
                .include(new LatLng(visibleLat + visibleLatSpan, visibleLon + visibleLonSpan))
                .build();
        // Only a NearbyContextHandler can show bounds; any other handler type, or null, skips this
        // step.
        AbstractContextHandler contextHandler = getContextHandler();
        if (contextHandler instanceof NearbyContextHandler) {
            ((NearbyContextHandler) contextHandler).showBounds(visibleArea);
        }
    }

    /**
     * Returns null when no context handler is attached, so callers must check the result.
     */
    public LatLng getCenter() {
        return getContextHandler() != null ? getContextHandler().getCenter() : null;
    }

    /**
     * Like the other load methods, this builds the request from the current fields and passes it
     * to subscribe with the delay; the returned Subscription belongs to the caller.
     */
    @Override
    public Subscription loadStops(IApiResourceHandler<StopsForLocationApiRequest, TransitListEntryWithReferences<TransitStop>> handler, long delay) {
        return subscribe(createStopsRequest(), handler, delay);
    }

    @Override
    public Subscription loadVehicles(IApiResourceHandler<VehiclesForLocationApiRequest, TransitListEntryWithReferences<TransitVehicle>> handler, long delay) {
        return subscribe(createVehiclesRequest(), handler, delay);
    }

    @Override
    public Subscription loadTicketingLocations(IApiResourceHandler<TicketingLocationsApiRequest, TransitEntryWithReferences<TransitTicketing>> handler, long delay) {
        return subscribe(createTicketingRequest(), handler, delay);
    }

    @Override
    public Subscription loadBicycleRentalStations(IApiResourceHandler<BicycleRentalApiRequest, TransitListEntryWithReferences<TransitBikeRentalStation>> handler, long delay) {
        return subscribe(createBikeRentalRequest(), handler, delay);
    }

    @Override
    public Subscription loadFountains(IApiResourceHandler<PoiLocationsApiRequest, TransitEntryWithReferences<TransitPoi>> handler, long delay) {
        return subscribe(createPoiRequest(), handler, delay);
    }

    public Subscription loadDepartures(IApiResourceHandler<ArrivalsAndDeparturesForLocationApiRequest, TransitListEntryWithReferences<TransitDepartureGroup>> handler, long delay) {
        return subscribe(createDeparturesRequest(), handler, delay);
    }

    /**
     * Uses the cached area when zoomed in. Otherwise it sends the ZERO constant for the centre and
     * 0.0 spans. The vehicles, ticketing and POI builders follow the same rule.
     */
    public StopsForLocationApiRequest createStopsRequest() {
        StopsForLocationApiRequest request = new StopsForLocationApiRequest();

        if (zoomedIn) {
            request.setLat(cachedLat);
            request.setLon(cachedLon);
            request.setLatSpan(cachedLatSpan);
            request.setLonSpan(cachedLonSpan);
        } else {
            request.setLat(StopsForLocationApiRequest.ZERO);
            request.setLon(StopsForLocationApiRequest.ZERO);
            request.setLatSpan(0.0);
            request.setLonSpan(0.0);
        }

        return request;
    }

    public VehiclesForLocationApiRequest createVehiclesRequest() {
        VehiclesForLocationApiRequest request = new VehiclesForLocationApiRequest();

        if (zoomedIn) {
            request.setLat(cachedLat);
            request.setLon(cachedLon);
            request.setLatSpan(cachedLatSpan);
            request.setLonSpan(cachedLonSpan);
        } else {
            request.setLat(StopsForLocationApiRequest.ZERO);
            request.setLon(StopsForLocationApiRequest.ZERO);
            request.setLatSpan(0.0);
            request.setLonSpan(0.0);
        }

        return request;
    }

    public final TicketingLocationsApiRequest createTicketingRequest() {
        TicketingLocationsApiRequest request = new TicketingLocationsApiRequest();

        if (zoomedIn) {
            request.setLat(cachedLat);
            request.setLon(cachedLon);
            request.setLatSpan(cachedLatSpan);
            request.setLonSpan(cachedLonSpan);
        } else {
            request.setLat(StopsForLocationApiRequest.ZERO);
            request.setLon(StopsForLocationApiRequest.ZERO);
            request.setLatSpan(0.0);
            request.setLonSpan(0.0);
        }

        return request;
    }

    /**
     * Sends no coordinates; only the zoomed-in flag is passed, as the request's valid flag.
     */
    public final BicycleRentalApiRequest createBikeRentalRequest() {
        BicycleRentalApiRequest request = new BicycleRentalApiRequest();
        request.setValid(isNearbyActive());
        return request;
    }

    public final PoiLocationsApiRequest createPoiRequest() {
        PoiLocationsApiRequest request = new PoiLocationsApiRequest();

        // Restricted to the drinking fountain type, which is what loadFountains delivers.
        request.setTypes(Collections.singletonList(PoiType.DRINKING_FOUNTAIN));

        if (zoomedIn) {
            request.setLat(cachedLat);
            request.setLon(cachedLon);
            request.setLatSpan(cachedLatSpan);
            request.setLonSpan(cachedLonSpan);
        } else {
            request.setLat(StopsForLocationApiRequest.ZERO);
            request.setLon(StopsForLocationApiRequest.ZERO);
            request.setLatSpan(0.0);
            request.setLonSpan(0.0);
        }

        return request;
    }

    /**
     * Unlike the other area-based requests, this one uses the visible area rather than the cached
     * one and adds the minutes window.
     */
    public ArrivalsAndDeparturesForLocationApiRequest createDeparturesRequest() {
        ArrivalsAndDeparturesForLocationApiRequest request = new ArrivalsAndDeparturesForLocationApiRequest();

        request.setMinutesBefore(minutesBefore);
        request.setMinutesAfter(minutesAfter);

        if (zoomedIn) {
            request.setLat(visibleLat);
            request.setLon(visibleLon);
            request.setLatSpan(visibleLatSpan);
            request.setLonSpan(visibleLonSpan);
        } else {
            request.setLat(StopsForLocationApiRequest.ZERO);
            request.setLon(StopsForLocationApiRequest.ZERO);
            request.setLatSpan(0.0);
            request.setLonSpan(0.0);
        }

        return request;
    }

    @Override
    public boolean isNearbyActive() {
        return zoomedIn;
    }

    @Nullable
    @Override
    public HeaderBoxItem getLeftHeaderItem() {
        return HeaderBoxItem.SEARCH;
    }

    @Nullable
    @Override
    public HeaderBoxItem getRightHeaderItem() {
        return HeaderBoxItem.TRIP_PLAN;
    }

    @Override
    public CharSequence getHeaderSubtitle(Context context) {
        // The subtitle is the fixed nearby title only when an area name exists; otherwise it is
        // empty, and getTitle then returns null.
        return hasArea() ? context.getString(R.string.nearby_title) : "";
    }

    @Override
    public String getDescription() {
        // Appends the cached centre, latitude span and longitude span, then after "::" the same
        // three visible values, all formatted by BKKUtils.
        return super.getDescription() + "/"
                + String.format("%s, %s, %s :: %s, %s, %s",
                BKKUtils.formatLatLng(new LatLng(cachedLat, cachedLon)), BKKUtils.formatCoordinate(cachedLatSpan), BKKUtils.formatCoordinate(cachedLonSpan),
                BKKUtils.formatLatLng(new LatLng(visibleLat, visibleLon)), BKKUtils.formatCoordinate(visibleLatSpan), BKKUtils.formatCoordinate(visibleLonSpan));
    }

    @Override
    public String getTitle(Context context) {
        return hasArea() ? areaName : null;
    }

    @Override
    public List<String> getPageTags(Context context) {
        // Tag order must match getPageFragments: departures, favourites and stops at indexes 0 to
        // 2.
        List<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.nearby_departures)); // 0
        titles.add(context.getString(R.string.favorites_title)); // 1
        titles.add(context.getString(R.string.nearby_stops)); // 2
        return titles;
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        // Each fragment receives this context's id so it can look the context up again.
        List<BaseContextFragment> fragments = new ArrayList<>();
        fragments.add(NearbyDeparturesFragment.newInstance(getId()));
        fragments.add(NearbyFavoritesFragment.newInstance(getId()));
        fragments.add(NearbyStopsFragment.newInstance(getId()));
        return fragments;
    }

    public boolean canEqual(Object other) {
        return other instanceof NearbyContext;
    }

    /**
     * Compares type only, so any two NearbyContext instances are equal whatever their coordinates.
     * hashCode returns a constant to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NearbyContext)) {
            return false;
        }
        return ((NearbyContext) o).canEqual(this);
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public String toString() {
        return "NearbyContext(" +
                "cachedLon=" + getCachedLon() +
                ", cachedLat=" + getCachedLat() +
                ", cachedLonSpan=" + getCachedLonSpan() +
                ", cachedLatSpan=" + getCachedLatSpan() +
                ", visibleLon=" + getVisibleLon() +
                ", visibleLat=" + getVisibleLat() +
                ", visibleLonSpan=" + getVisibleLonSpan() +
                ", visibleLatSpan=" + getVisibleLatSpan() +
                ", zoomedIn=" + isNearbyActive() +
                ", minutesBefore=" + getMinutesBefore() +
                ", minutesAfter=" + getMinutesAfter() +
                ", limit=" + getLimit() +
                ", areaName=" + getAreaName() +
                ", visibleArea=" + getVisibleArea() +
                ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass state first, then eight doubles, zoomedIn as one byte, three ints
        // and the area name. Any added field needs a write here and a read at the same position in
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.cachedLon);
        dest.writeDouble(this.cachedLat);
        dest.writeDouble(this.cachedLonSpan);
        dest.writeDouble(this.cachedLatSpan);
        dest.writeDouble(this.visibleLon);
        dest.writeDouble(this.visibleLat);
        dest.writeDouble(this.visibleLonSpan);
        dest.writeDouble(this.visibleLatSpan);
        dest.writeByte(this.zoomedIn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minutesBefore);
        dest.writeInt(this.minutesAfter);
        dest.writeInt(this.limit);
        dest.writeString(this.areaName);
    }

    public NearbyContext(Parcel in) {
        // Reads in the same order as the writes, after the superclass; any non-zero byte restores
        // zoomedIn as true.
        super(in);
        this.cachedLon = in.readDouble();
        this.cachedLat = in.readDouble();
        this.cachedLonSpan = in.readDouble();
        this.cachedLatSpan = in.readDouble();
        this.visibleLon = in.readDouble();
        this.visibleLat = in.readDouble();
        this.visibleLonSpan = in.readDouble();
        this.visibleLatSpan = in.readDouble();
        this.zoomedIn = in.readByte() != 0;
        this.minutesBefore = in.readInt();
        this.minutesAfter = in.readInt();
        this.limit = in.readInt();
        this.areaName = in.readString();
    }
}
