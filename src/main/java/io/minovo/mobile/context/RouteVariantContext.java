/*
 * Shows one variant of a route, chosen by index from the variant list inside an already loaded
 * route-details response. It needs no details request of its own. The response is the single
 * source for the variant list and the route details, both at construction and after Parcel
 * restore. The current index drives the alert filter, the vehicles request, the favourite check,
 * the entity key and equality, and it is shown as one page per variant. setVariantIndex moves
 * between them and asks for a title redraw.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.bkk.request.VehiclesForRouteApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.TransitRouteVariant;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.RouteVariantFragment;
import io.minovo.mobile.headerbox.HeaderBoxItem;
import io.minovo.mobile.headerbox.HeaderBoxType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class RouteVariantContext extends BaseContext {

    public static final Parcelable.Creator<RouteVariantContext> CREATOR = new Parcelable.Creator<RouteVariantContext>() {
        public RouteVariantContext createFromParcel(Parcel source) {
            return new RouteVariantContext(source);
        }

        public RouteVariantContext[] newArray(int size) {
            return new RouteVariantContext[size];
        }
    };
    public final TransitRoute route;
    /**
     * Kept whole so that the variant list and the route details can be rebuilt from it after
     * parcelling.
     */
    public final TransitResponse<TransitEntryWithReferences<TransitRouteDetails>> response;
    /**
     * Index into variants. It is not bounds-checked anywhere here, so an out-of-range value makes
     * getCurrentVariant throw.
     */
    public int variantIndex;
    public final String routeId;
    public final List<TransitRouteVariant> variants;

    public RouteVariantContext(TransitResponse<TransitEntryWithReferences<TransitRouteDetails>> response, TransitRouteVariant initialVariant) {
        super();
        this.response = response;
        this.route = initialVariant.getRoute();
        this.variants = response.getData().getEntry().getVariants();
        // If initialVariant is not in the list, indexOf gives -1, and every later
        // getCurrentVariant call throws IndexOutOfBoundsException.
        this.variantIndex = variants.indexOf(initialVariant);
        this.routeId = initialVariant.getRouteId();
    }

    /**
     * Reads response, route, variantIndex and routeId in the order writeToParcel writes them. The
     * variant list is not parcelled and is re-derived from the response.
     */
    public RouteVariantContext(Parcel in) {
        super(in);
        this.response = in.readParcelable(TransitResponse.class.getClassLoader());
        this.route = in.readParcelable(TransitResponse.class.getClassLoader());
        this.variantIndex = in.readInt();
        this.routeId = in.readString();

        this.variants = response.getData().getEntry().getVariants();
    }

    private boolean isAlertForRoute(TransitAlert a) {
        // Keeps an alert only when its route id list contains the current variant's route id.
        return a.getRouteIds().contains(getCurrentVariant().getRouteId());
    }

    @Override
    public List<TransitAlert> getAlerts() {
        // Filters the details' alerts down to the current variant, so the result changes when
        // variantIndex changes. If details or their alert list are null, the base alerts are used
        // unfiltered.
        return getRouteDetails() != null && getRouteDetails().getAlerts() != null
                ? getRouteDetails().getAlerts().stream().filter(a -> isAlertForRoute(a)).collect(Collectors.toList()) :
                super.getAlerts();
    }

    public TransitRoute getRoute() {
        return route;
    }

    public TransitRouteDetails getRouteDetails() {
        // Read from the response on every call instead of cached, so it always matches the stored
        // response.
        return response.getData().getEntry();
    }

    public String getRouteId() {
        return routeId;
    }

    public TransitRouteVariant getCurrentVariant() {
        return getVariant(variantIndex);
    }

    public TransitRouteVariant getVariant(int index) {
        return variants.get(index);
    }

    public int getVariantIndex() {
        return variantIndex;
    }

    public void setVariantIndex(int variantIndex) {
        // The title is redrawn after the index changes because the header reflects the current
        // variant.
        this.variantIndex = variantIndex;
        notifyTitleChanged();
    }

    public List<TransitRouteVariant> getVariants() {
        return variants;
    }

    public VehiclesForRouteApiRequest createVehiclesRequest() {
        VehiclesForRouteApiRequest request = new VehiclesForRouteApiRequest();
        // Unlike the route-level request, it sets no related flag and targets only the current
        // variant's route id, so loadVehicles follows the index at subscription time.
        request.setRouteId(getCurrentVariant().getRouteId());
        return request;
    }

    @Override
    public int getBackgroundState() {
        return R.attr.state_bg_white;
    }

    @Override
    public Uri getUri() {
        return null;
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
        return context.getString(R.string.variant_title);
    }

    @Override
    public CharSequence getHeaderSubtitle(Context context) {
        return "";
    }

    @Override
    public String getPrefLayoutKey() {
        return "pref_layout_route";
    }

    public boolean isSearchable() {
        return false;
    }

    public BaseContext.Subscription loadVehicles(IApiResourceHandler<VehiclesForRouteApiRequest, TransitListEntryWithReferences<TransitVehicle>> requestHandler, long pollInterval) {
        return subscribe(createVehiclesRequest(), requestHandler, pollInterval);
    }

    @Override
    public boolean canReturnTo(BaseContext other) {
        // Only a route context counts as a valid screen to go back to from here.
        return other instanceof RouteContext;
    }

    @Override
    public boolean isFavorite() {
        // Favourite state is checked for the current variant's route, not the route given at
        // construction.
        return FavoritesManager.getInstance().containsRoute(getCurrentVariant().getRoute());
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RouteVariantContext)) return false;
        final RouteVariantContext other = (RouteVariantContext) o;
        if (!other.canEqual(this)) return false;
        // Two variant contexts are equal only when both the index and the route id match.
        if (this.getVariantIndex() != other.getVariantIndex()) return false;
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
        // For example, index 2 and a null id give (59 + 2) * 59 + 43 = 3642.
        result = result * PRIME + this.getVariantIndex();
        final String $routeId = this.getRouteId();
        result = result * PRIME + ($routeId == null ? 43 : $routeId.hashCode());
        return result;
    }

    public boolean canEqual(final Object other) {
        return other instanceof RouteVariantContext;
    }

    @Override
    public String getEntityKey() {
        // Combines the route id and the current variant's headsign, so the key changes when the
        // index moves to a variant with another headsign.
        return routeId + "+" + getCurrentVariant().getHeadsign();
    }

    @Override
    public String getTypeKey() {
        return "RouteVariantContext";
    }

    @Override
    public List<String> getPageTags(Context context) {
        // One empty tab title per variant, matching the fragment count in getPageFragments.
        return new ArrayList<>(Collections.nCopies(variants.size(), ""));
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> fragments = new ArrayList<>();
        for (int i = 0; i < variants.size(); i++) {
            // Each page is given its position, which lines up with the variant index used by
            // getVariant.
            fragments.add(RouteVariantFragment.newInstance(getId(), i));
        }
        return fragments;
    }

    @Override
    public String toString() {
        return "RouteVariantContext(routeId=" + this.getRouteId() + ", variantIndex=" + this.getVariantIndex() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the response and route, then variantIndex and routeId; variants is left out
        // because the constructor rebuilds it from the response.
        dest.writeParcelable(this.response, 0);
        dest.writeParcelable(this.route, 0);
        dest.writeInt(this.variantIndex);
        dest.writeString(this.routeId);
    }
}
