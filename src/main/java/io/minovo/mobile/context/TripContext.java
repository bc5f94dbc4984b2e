/*
 * Represents one transit trip, identified by a trip id and a service date, and supplies its
 * titles, history entry, URI and page set. A trip may be supplied up front or arrive later:
 * handleResponse stores the details returned for the request built by buildDetailsRequest,
 * replaces the trip with the one inside them and notifies title listeners. Most display methods
 * fall back to empty, null or the raw id while trip or tripDetails is missing. Parcelling writes
 * base fields, ids, the trip and its route in a fixed order that the Parcel constructor reads
 * back. Equality and hashing use only the two identity strings.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.bkk.request.TripDetailsApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitTrip;
import io.minovo.mobile.api.model.bkk.TransitTripDetailsOTP;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.TripFragment;
import io.minovo.mobile.headerbox.HeaderBoxItem;
import io.minovo.mobile.headerbox.HeaderBoxType;
import io.minovo.mobile.utils.DesignUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TripContext extends BaseContext {
    /**
     * Together with serviceDate this forms the identity used by equals, hashCode, getUri and the
     * details request.
     */
    public final String tripId;
    public final String serviceDate;
    public TransitTrip trip;
    /**
     * Not written by writeToParcel, so a restored context has null details until handleResponse
     * runs again; getAlerts, getSummary and hasTitle fall back meanwhile.
     */
    public transient TransitTripDetailsOTP tripDetails;

    public TripContext(String tripId, String serviceDate) {
        this.tripId = tripId;
        this.serviceDate = serviceDate;
    }

    public TripContext(TransitTrip transitTrip, String serviceDate) {
        // transitTrip must be non-null because its id is read here.
        this.tripId = transitTrip.getId();
        this.serviceDate = serviceDate;
        this.trip = transitTrip;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: base fields, tripId, serviceDate, trip, then
     * route.
     */
    public TripContext(Parcel in) {
        super(in);
        tripId = in.readString();
        serviceDate = in.readString();
        TransitTrip parcelTrip = in.readParcelable(TransitTrip.class.getClassLoader());
        TransitRoute route = in.readParcelable(TransitRoute.class.getClassLoader());
        // The route is reattached with setRoute, and the trip is kept only when both entries were
        // present; otherwise trip stays null.
        if (parcelTrip != null && route != null) {
            parcelTrip.setRoute(route);
            trip = parcelTrip;
        }
    }

    @Override
    public TripContext copy() {
        // Keeps the loaded trip so the copy can build its header at once; tripDetails is not
        // carried over.
        return trip == null ? new TripContext(tripId, serviceDate) : new TripContext(trip,serviceDate);
    }

    @Override
    public boolean shouldSaveToHistory() {
        return true;
    }

    @Override
    public List<TransitAlert> getAlerts() {
        // Alerts from a received details response take precedence; with no details, or details
        // without alerts, the base alerts are used.
        if(tripDetails != null && tripDetails.getAlerts() != null) {
            return tripDetails.getAlerts();
        } else {
            return super.getAlerts();
        }
    }

    public final TripDetailsApiRequest buildDetailsRequest() {
        TripDetailsApiRequest tripDetailsApiRequest = new TripDetailsApiRequest();
        tripDetailsApiRequest.setTripId(tripId);
        tripDetailsApiRequest.setServiceDate(serviceDate);
        return tripDetailsApiRequest;
    }

    /**
     * equals calls other.canEqual(this), so both sides must accept each other for equality to
     * hold.
     */
    public boolean canEqual(Object other) {
        return other instanceof TripContext;
    }

    public String getServiceDate() {
        return this.serviceDate;
    }

    public TransitTrip getTrip() {
        return this.trip;
    }

    public String getTripId() {
        return this.tripId;
    }

    // region BaseContext

    @Override
    public String getTypeKey() {
        return "TripContext";
    }

    @Override
    public String getPrefLayoutKey() {
        return "pref_layout_trip";
    }

    @Override
    public int getBackgroundState() {
        return R.attr.state_bg_white;
    }

    @Override
    public Uri getUri() {
        // Built from the identity fields; a null field is formatted as the text "null".
        return Uri.parse(String.format("https://transit.example/trip/%s/%s", this.tripId, this.serviceDate));
    }

    @NonNull
    @Override
    public HeaderBoxType getHeaderBoxType() {
        return HeaderBoxType.TRIP_ROUTE;
    }

    @Override
    @Nullable
    public HeaderBoxItem getRightHeaderItem() {
        return HeaderBoxItem.REFRESH;
    }

    public boolean isRefreshable() {
        return isEnabled();
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.listtrip_title_trip);
    }

    @Override
    public CharSequence getHeaderTitle(Context context) {
        // Empty rather than null while no trip is loaded, so getSummary can still wrap the result.
        if (trip == null) {
            return "";
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The route label is appended directly before the headsign, with no separator added here.
        sb.append(DesignUtil.buildRouteListLabel(context, Collections.singletonList(trip.getRoute()), false, false, true, false));
        sb.append(trip.getTripHeadsign());

        return sb;
    }

    @Override
    public CharSequence getSummary(Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder(getHeaderTitle(context));

        // Adds the first stop's time; getSomeTime is scaled by 1000L to milliseconds for
        // DateUtils, the long literal keeping the product from overflowing int, e.g. 90 becomes
        // 90000.
        if (tripDetails != null && !tripDetails.getStopTimes().isEmpty()) {
            String time = DateUtils.formatDateTime(context, tripDetails.getStopTimes().get(0).getSomeTime() * 1000L,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);

            sb.append(" @ ").append(time);
        }

        return sb;
    }

    @Override
    public CharSequence getHeaderTitleDescription(Context context) {
        if (trip == null) {
            return null;
        }

        // Returns null when no trip is loaded, unlike getHeaderTitle's empty string.
        return DesignUtil.buildRouteDescription(context, trip.getRoute(), false, false, false) + ", " + context.getString(R.string.cd_format_headsign_to, trip.getTripHeadsign());
    }

    @Override
    public String getLabel() {
        // Examples: route id "R1" and headsign "Center" give "R1->Center"; only a headsign gives
        // "Center"; neither, or no trip, gives the tripId.
        StringBuilder sb = new StringBuilder();

        if (this.trip != null) {
            if (this.trip.getRouteId() != null) {
                sb.append(this.trip.getRouteId());
            }
            if (this.trip.getTripHeadsign() != null) {
                if (sb.length() > 0) {
                    sb.append("->");
                }
                sb.append(this.trip.getTripHeadsign());
            }
        }
        return sb.length() > 0 ? sb.toString() : this.tripId;
    }

    @Override
    public List<String> getPageTags(Context context) {
        List<String> titles = new ArrayList<>();

        titles.add(context.getString(R.string.stops_and_times));

        return titles;
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> fragments = new ArrayList<>();
        // The fragment receives this context's id rather than the context itself.
        fragments.add(TripFragment.newInstance(getId()));

        return fragments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(tripId);
        dest.writeString(serviceDate);
        dest.writeParcelable(trip, 0);
        // The route is written as its own entry and reattached in the constructor; null is written
        // when there is no trip.
        dest.writeParcelable(trip != null ? trip.getRoute() : null, 0);
    }

    public static final Parcelable.Creator<TripContext> CREATOR = new Parcelable.Creator<TripContext>() {
        @Override
        public TripContext createFromParcel(Parcel in) {
            return new TripContext(in);
        }

        @Override
        public TripContext[] newArray(int size) {
            return new TripContext[size];
        }
    };
    // endregion

    public boolean isCacheable() {
        return false;
    }

    @Override
    public String getHistoryHash() {
        // Keyed by route id and headsign rather than tripId, so separate trips sharing both
        // produce the same hash; null while the trip is unknown.
        return trip != null ? String.format("trip-%s-%s", trip.getRouteId(), trip.getTripHeadsign()) : null;
    }

    @Override
    public void handleResponse(ApiRequest request, TransitResponse transitResponse) {
        // Base handling runs first for every request type.
        super.handleResponse(request, transitResponse);

        if (request instanceof TripDetailsApiRequest) {
            // Expects the response data to be a TransitEntryWithReferences whose entry is a
            // TransitTripDetailsOTP; the trip is then replaced by the one inside the details.
            this.tripDetails = ((TransitTripDetailsOTP)((TransitEntryWithReferences)transitResponse.getData()).getEntry());
            this.trip = this.tripDetails.getTrip();

            // Titles depend on trip, so listeners are told to redraw.
            notifyTitleChanged();
        }
    }

    public TransitTripDetailsOTP getTripDetails() {
        return tripDetails;
    }

    public BaseContext.Subscription requestDetails(IApiResourceHandler<TripDetailsApiRequest, TransitEntryWithReferences<TransitTripDetailsOTP>> resourceHandler, long interval) {
        // Each subscription uses a freshly built request; interval is passed through to subscribe
        // unchanged.
        return subscribe(buildDetailsRequest(), resourceHandler, interval);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TripContext)) {
            return false;
        }
        TripContext other = (TripContext) obj;
        if (!other.canEqual(this)) {
            return false;
        }
        String thisTripId = getTripId();
        String otherTripId = other.getTripId();
        // Null-safe comparison: two null trip ids count as equal.
        if (thisTripId != null ? !thisTripId.equals(otherTripId) : otherTripId != null) {
            return false;
        }
        String thisServiceDate = getServiceDate();
        String otherServiceDate = other.getServiceDate();
        if (thisServiceDate != null ? !thisServiceDate.equals(otherServiceDate) : otherServiceDate != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String thisTripId = getTripId();
        // Example: with both fields null, i = 43 + 59 = 102 and the result is 102 * 59 + 43 =
        // 6061.
        int i = (thisTripId == null ? 43 : thisTripId.hashCode()) + 59;
        String thisServiceDate = getServiceDate();
        return (i * 59) + (thisServiceDate == null ? 43 : thisServiceDate.hashCode());
    }

    @Override
    public boolean hasTitle() {
        // A title exists only once both the trip and its details have been received.
        return trip != null && tripDetails != null;
    }

    @Override
    public String toString() {
        return "TripContext(tripId=" + this.getTripId() + ", serviceDate=" + this.getServiceDate() + ")";
    }
}
