/*
 * Holds a free-text place search screen. It builds a geocode request from the current term, the
 * session, a type filter and the map's visible bounds, then loads results once through
 * subscription. Changing the term invalidates the screen and refreshes with a new request. Two
 * flags, set by the opener and never parcelled, switch the type filter to places only for trip
 * planning. Any two search contexts are equal, so navigation treats every search as the same
 * screen.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLngBounds;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.places.GeocodeEntry;
import io.minovo.mobile.api.places.request.GeocodeRequest;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.SearchFragment;
import io.minovo.mobile.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class SearchContext extends BaseContext {

    public static final Parcelable.Creator<SearchContext> CREATOR = new Parcelable.Creator<SearchContext>() {
        public SearchContext createFromParcel(Parcel source) {
            return new SearchContext(source);
        }

        public SearchContext[] newArray(int size) {
            return new SearchContext[size];
        }
    };
    /**
     * Transient and not written to the Parcel, so the flag is false again after restore.
     */
    public transient boolean openedFromTripPlanning;
    /**
     * Like openedFromTripPlanning, this is not parcelled and resets to false after restore.
     */
    public transient boolean fromView;
    public String searchTerm;
    public String session;

    public SearchContext(String searchTerm) {
        super();
        this.searchTerm = searchTerm;
    }

    public SearchContext(Parcel in) {
        super(in);
        this.searchTerm = in.readString();
        this.session = in.readString();
    }

    /**
     * Leaves searchTerm and session null.
     */
    public SearchContext() {
    }

    @Override
    public String getHistoryHash() {
        // Appends the term so that searches with different terms get different history hashes.
        return super.getHistoryHash() + "/" + getSearchTerm();
    }

    public final GeocodeRequest createGeocodeRequest() {
        GeocodeRequest request = new GeocodeRequest();
        request.setTypes(getGeocodeTypes());
        request.setQuery(searchTerm);
        request.setSession(session);
        // Bounds are only attached when the location manager has them, and the request is
        // otherwise left without bounds.
        LatLngBounds visibleBounds = LocationManager.getInstance().getVisibleBounds();
        if (visibleBounds != null)
            request.setVisibleBounds(visibleBounds);
        return request;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public String getSession() {
        return session;
    }

    public final List<String> getGeocodeTypes() {
        // Trip planning takes priority over every other rule and limits results to places.
        if (openedFromTripPlanning)
            return GeocodeRequest.PLACES_ONLY;

        // All types are requested only on a dispatcher build with a term of at least three
        // characters. For example, "ab" yields non-vehicle types and "abc" yields all types.
        if (App.getInstance().isDispatcher() && searchTerm != null && searchTerm.length() > 2) {
            return GeocodeRequest.ALL_TYPES;
        } else {
            return GeocodeRequest.NON_VEHICLE_TYPES;
        }
    }

    public boolean getFromView() {
        return fromView;
    }

    public boolean getOpenedFromTripPlanning() {
        return openedFromTripPlanning;
    }

    public void setFromView(boolean fromView) {
        this.fromView = fromView;
    }

    public void setOpenedFromTripPlanning(boolean openedFromTripPlanning) {
        this.openedFromTripPlanning = openedFromTripPlanning;
    }

    public void setSearchTerm(String value) {
        // The term is stored before the request is built, so the refreshed request carries the new
        // query.
        searchTerm = value;
        invalidate();
        refresh(createGeocodeRequest());
    }

    public void setSession(String session) {
        // Unlike setSearchTerm, this triggers no refresh; the session is used from the next
        // request built.
        this.session = session;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public int getActionBarLayout() {
        return R.layout.toolbar_search;
    }

    @Override
    public String getHeaderSubtitle(Context context) {
        return null;
    }

    @Override
    public boolean hidesHeader() {
        return true;
    }


    public BaseContext.Subscription loadResults(IApiResourceHandler<GeocodeRequest, TransitEntryWithReferences<GeocodeEntry>> requestHandler) {
        // The request is built when this is called, so it uses the term and flags set at that
        // moment; -1 is passed as the poll interval.
        return subscribe(createGeocodeRequest(), requestHandler, -1);
    }

    @Override
    public boolean canReturnTo(BaseContext other) {
        // Only a trip planning context is accepted as a screen to return to.
        return other instanceof TripPlanningContext;
    }

    @Override
    public String getEntityKey() {
        return "";
    }

    @Override
    public String getTypeKey() {
        return "SearchContext";
    }

    @Override
    public List<String> getPageTags(Context context) {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(context.getString(R.string.main_search));
        return tabTitles;
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> fragments = new ArrayList<>();
        fragments.add(SearchFragment.newInstance(getId()));
        return fragments;
    }

    @Override
    public boolean equals(final Object o) {
        // Every search context equals every other, whatever its term or session.
        if (o == this) return true;
        if (!(o instanceof SearchContext)) return false;
        final SearchContext other = (SearchContext) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash code keeps hashCode consistent with equals, which treats all instances
        // as equal.
        int result = 1;
        return result;
    }

    public boolean canEqual(final Object other) {
        return other instanceof SearchContext;
    }

    @Override
    public String toString() {
        return "SearchContext(searchTerm=" + this.getSearchTerm() + ", isOpenedFromTripPlanning=" + this.getOpenedFromTripPlanning() + ", isFromView=" + this.getFromView() + ", session=" + this.getSession() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the term and session follow the base state; the two transient flags are not
        // written.
        super.writeToParcel(dest, flags);
        dest.writeString(this.searchTerm);
        dest.writeString(this.session);
    }
}
