/*
 * Holds the screen state for a single transit route, keyed by its route id, and builds the
 * route-details and vehicles API requests for it. Callers subscribe through loadDetails or
 * loadVehicles. Details responses come back through handleResponse, which fills in the route and
 * its alert flag and then asks for a title redraw. The includeVariants flag is shared by both
 * request builders, so changing it re-issues both requests. The object survives process death
 * through Parcel, and the field order written in writeToParcel must match the order read in the
 * Parcel constructor.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.bkk.request.RouteDetailsApiRequest;
import io.minovo.mobile.api.bkk.request.VehiclesForRouteApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.RouteFragment;
import io.minovo.mobile.headerbox.HeaderBoxItem;
import io.minovo.mobile.headerbox.HeaderBoxType;

import java.util.ArrayList;
import java.util.List;

public class RouteContext extends BaseContext {

    public static final Parcelable.Creator<RouteContext> CREATOR = new Parcelable.Creator<RouteContext>() {
        public RouteContext createFromParcel(Parcel source) {
            return new RouteContext(source);
        }

        public RouteContext[] newArray(int size) {
            return new RouteContext[size];
        }
    };
    public final String routeId;
    /**
     * Set from the latest details response in handleResponse, and also carried across parcelling.
     */
    public boolean hasAlerts;
    /**
     * Not written to the Parcel, so it is null after restore until setRouteDetails is called
     * again; getAlerts then falls back to the base list.
     */
    public TransitRouteDetails routeDetails;
    public TransitRoute route;
    /**
     * Sent as the related flag on both the details and the vehicles request.
     */
    public boolean includeVariants;

    public RouteContext(String routeId) {
        super();
        this.routeId = routeId;
    }

    /**
     * Passing a route makes the title and tag available at once, because both getTitle and getTag
     * only check whether route is non-null.
     */
    public RouteContext(TransitRoute route) {
        super();
        this.route = route;
        this.routeId = route.getId();
    }

    /**
     * Reads fields in the same order writeToParcel writes them: base state, routeId, hasAlerts as
     * a byte, route, includeVariants as a byte.
     */
    public RouteContext(Parcel in) {
        super(in);
        this.routeId = in.readString();
        this.hasAlerts = in.readByte() != 0;
        this.route = in.readParcelable(TransitRoute.class.getClassLoader());
        this.includeVariants = in.readByte() != 0;
    }

    @Override
    public BaseContext copy() {
        // Only the route or the id is carried over, so the copy starts with includeVariants and
        // hasAlerts false and no route details.
        return route != null ? new RouteContext(route) : new RouteContext(routeId);
    }

    @Override
    public boolean shouldSaveToHistory() {
        return true;
    }

    @Override
    public List<TransitAlert> getAlerts() {
        // Prefers the alerts from the loaded details, and uses the base alerts while details or
        // their alert list are null.
        return routeDetails != null && routeDetails.getAlerts() != null
                ? routeDetails.getAlerts() : super.getAlerts();
    }

    public BaseContext.Subscription loadDetails(final IApiResourceHandler<RouteDetailsApiRequest, TransitEntryWithReferences<TransitRouteDetails>> handler, long pollInterval) {
        return subscribe(createDetailsRequest(), handler, pollInterval);
    }

    public BaseContext.Subscription loadVehicles(final IApiResourceHandler<VehiclesForRouteApiRequest, TransitListEntryWithReferences<TransitVehicle>> handler, long pollInterval) {
        return subscribe(createVehiclesRequest(), handler, pollInterval);
    }

    public String getRouteId() {
        return routeId;
    }

    public TransitRoute getRoute() {
        return route;
    }

    public boolean getIncludeVariants() {
        return includeVariants;
    }

    public void setIncludeVariants(boolean includeVariants) {
        // Returning early on an unchanged value avoids re-issuing both requests for no reason.
        if (this.includeVariants == includeVariants) return;
        this.includeVariants = includeVariants;
        // Both requests are rebuilt after the field is set, so each picks up the new related flag.
        refresh(createDetailsRequest());
        refresh(createVehiclesRequest());
    }

    public RouteDetailsApiRequest createDetailsRequest() {
        RouteDetailsApiRequest request = new RouteDetailsApiRequest();
        request.setRouteId(routeId);
        request.setRelated(includeVariants);
        return request;
    }

    public VehiclesForRouteApiRequest createVehiclesRequest() {
        VehiclesForRouteApiRequest request = new VehiclesForRouteApiRequest();
        request.setRouteId(routeId);
        request.setRelated(includeVariants);
        return request;
    }

    public void setRouteDetails(TransitRouteDetails routeDetails) {
        this.routeDetails = routeDetails;
        // A title redraw is requested because the header depends on the newly loaded details.
        notifyTitleChanged();
    }

    @Override
    public Uri getUri() {
        return Uri.parse(String.format("https://futar.bkk.hu/route/%s", routeId));
    }

    @NonNull
    @Override
    public HeaderBoxType getHeaderBoxType() {
        return HeaderBoxType.TRIP_ROUTE;
    }

    @Nullable
    @Override
    public HeaderBoxItem getLeftHeaderItem() {
        return getFavoriteItem();
    }

    @Override
    public CharSequence getTitle(Context context) {
        // Shows an empty title until a route is known, either from the constructor or from a
        // details response.
        return route != null ? context.getString(R.string.listroute_route_const) : "";
    }

    @Override
    public CharSequence getHeaderSubtitle(Context context) {
        return "";
    }

    @Override
    public CharSequence getSummary(Context context) {
        return null;
    }

    @Override
    public String getTag() {
        // Null until the route is known; once set, the tag for an id R is "route-R".
        return route != null ? String.format("route-%s", routeId) : null;
    }

    @Override
    public String getPrefLayoutKey() {
        return "pref_layout_route";
    }

    public boolean isSearchable() {
        return false;
    }

    @Override
    public void handleResponse(ApiRequest request, TransitResponse response) {
        super.handleResponse(request, response);
        if (request instanceof RouteDetailsApiRequest) {
            // Reads the same details entry once as a route and once for its alert flag. Setting
            // route here is what makes hasTitle, getTitle and getTag return real values.
            route = ((TransitEntryWithReferences<TransitRoute>) response.getData()).getEntry();
            hasAlerts = ((TransitEntryWithReferences<TransitRouteDetails>) response.getData()).getEntry().hasAlerts();
            notifyTitleChanged();
        }
    }

    @Override
    public boolean isFavorite() {
        // Checks by full route when one is loaded and by id otherwise. It returns false only when
        // both are null.
        if (route != null) {
            return FavoritesManager.getInstance().containsRoute(route);
        } else if (routeId != null) {
            return FavoritesManager.getInstance().containsRouteId(routeId);
        }
        return false;
    }

    /**
     * Equality uses routeId alone, so contexts for the same route are equal whatever their loaded
     * data or variant flag.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RouteContext)) return false;
        final RouteContext other = (RouteContext) o;
        if (!other.canEqual(this)) return false;
        final String this$routeId = this.getRouteId();
        final String other$routeId = other.getRouteId();
        if (this$routeId == null ? other$routeId != null : !this$routeId.equals(other$routeId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final String $routeId = this.getRouteId();
        // With PRIME 59 and result 1, a null id gives 59 + 43 = 102; otherwise the result is 59 +
        // routeId.hashCode(), consistent with equals.
        result = result * PRIME + ($routeId == null ? 43 : $routeId.hashCode());
        return result;
    }

    public boolean canEqual(final Object other) {
        return other instanceof RouteContext;
    }

    @Override
    public boolean hasTitle() {
        return route != null;
    }

    @Override
    public String getEntityKey() {
        return routeId;
    }

    @Override
    public String getTypeKey() {
        return "RouteContext";
    }

    @Override
    public List<String> getPageTags(Context context) {
        // Returns one tab title that pairs with the single fragment from getPageFragments; the two
        // lists must keep the same length and order.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(context.getString(R.string.variants));
        return tabTitles;
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> fragments = new ArrayList<>();
        // The fragment receives only this context's id and presumably looks the context up by it.
        fragments.add(RouteFragment.newInstance(getId()));
        return fragments;
    }

    @Override
    public String toString() {
        return "RouteContext(routeId=" + this.getRouteId() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay in step with the Parcel constructor; routeDetails is
     * deliberately not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.routeId);
        dest.writeByte(this.hasAlerts ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.route, 0);
        dest.writeByte(this.includeVariants ? (byte) 1 : (byte) 0);
    }
}
