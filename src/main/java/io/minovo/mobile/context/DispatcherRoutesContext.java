/*
 * Backs the dispatcher routes screen. It builds requests from the route ids held by
 * FavoritesManager, keeps the routes from the reply, and survives parceling. The build methods
 * copy the favorite ids into a request, and the load methods pass that request, a handler and a
 * timestamp to the inherited subscribe. handleResponse replaces the route list only when a
 * route-details reply arrives, then calls notifyTitleChanged. The routes field is the only state
 * this class adds, and hasTitle turns true once a reply or a parcel restore has filled it.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.bkk.request.MultiRouteDetailsApiRequest;
import io.minovo.mobile.api.bkk.request.VehiclesForRouteApiRequest;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.DispatcherRoutesFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = false)
public class DispatcherRoutesContext extends BaseContext {

    /**
     * Android calls this to rebuild the context from a parcel; it delegates to the parcel
     * constructor.
     */
    public static final Parcelable.Creator<DispatcherRoutesContext> CREATOR = new Parcelable.Creator<DispatcherRoutesContext>() {
        @Override
        public DispatcherRoutesContext createFromParcel(Parcel parcel) {
            return new DispatcherRoutesContext(parcel);
        }

        @Override
        public DispatcherRoutesContext[] newArray(int size) {
            return new DispatcherRoutesContext[size];
        }
    };

    /**
     * Stays null until a route-details reply or a parcel restore sets it; hasTitle depends on
     * that.
     */
    @Getter
    public List<TransitRoute> routes;

    public DispatcherRoutesContext() {}

    /**
     * Base fields are read first, then routes, the same order writeToParcel uses; reading them in
     * any other order would misread the parcel.
     */
    public DispatcherRoutesContext(Parcel parcel) {
        super(parcel);
        routes = parcel.createTypedArrayList(TransitRoute.CREATOR);
    }

    /**
     * Checks the favorites themselves, not the loaded routes, so the answer is current even before
     * any reply has arrived.
     */
    public boolean isFavoritesEmpty() {
        return FavoritesManager.getInstance().getRouteIds().isEmpty();
    }

    public MultiRouteDetailsApiRequest buildRouteDetailsRequest() {
        MultiRouteDetailsApiRequest request = new MultiRouteDetailsApiRequest();
        // Copying into a new ArrayList gives the request its own list, so later changes to the
        // favorites do not change a request already built.
        request.setRouteIds(new ArrayList<>(FavoritesManager.getInstance().getRouteIds()));
        return request;
    }

    public VehiclesForRouteApiRequest buildVehiclesRequest() {
        VehiclesForRouteApiRequest request = new VehiclesForRouteApiRequest();
        request.setRouteIds(new ArrayList<>(FavoritesManager.getInstance().getRouteIds()));
        request.setRelated(false);
        return request;
    }

    /**
     * A new request is built on every call, so each load uses the favorites as they are at that
     * moment.
     */
    public Subscription loadRouteDetails(IApiResourceHandler<MultiRouteDetailsApiRequest, TransitListEntryWithReferences<TransitRouteDetails>> handler, long timestamp) {
        return subscribe(buildRouteDetailsRequest(), handler, timestamp);
    }

    public Subscription loadVehicles(IApiResourceHandler<VehiclesForRouteApiRequest, TransitListEntryWithReferences<TransitVehicle>> handler, long timestamp) {
        return subscribe(buildVehiclesRequest(), handler, timestamp);
    }

    @Override
    public List<String> getPageTags(Context context) {
        return Collections.singletonList(context.getString(R.string.nearby_routes));
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.main_menu_dispatcher_routes);
    }

    @Override
    public boolean hidesHeader() {
        return false;
    }

    @Override
    public String getEntityKey() {
        return "";
    }

    @Override
    public boolean hasTitle() {
        // Any non-null list counts, so an empty route list still shows a title.
        return routes != null;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isSheetDraggable() {
        return false;
    }

    public boolean isLocationBased() {
        return false;
    }

    @Override
    public String getTypeKey() {
        return "DispatcherRoutesContext";
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        return Collections.singletonList((BaseContextFragment) DispatcherRoutesFragment.newInstance(getId()));
    }

    @Override
    public BaseContext copy() {
        // The copy starts with routes null and does not carry over the loaded routes.
        return new DispatcherRoutesContext();
    }

    @Override
    public void handleResponse(ApiRequest request, TransitResponse response) {
        // The base handling runs first for every request; only route-details replies touch routes,
        // so vehicle replies leave it unchanged here.
        super.handleResponse(request, response);

        if(request instanceof MultiRouteDetailsApiRequest) {
            // The list is copied so that routes does not share the response object's list.
            final TransitListEntryWithReferences data = (TransitListEntryWithReferences) response.getData();
            routes = new ArrayList<>(data.getList());
            // Called after routes is set, so anything reacting to it already sees hasTitle as
            // true.
            notifyTitleChanged();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the base fields to mirror the parcel constructor.
        parcel.writeTypedList(routes);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
