/*
 * Holds one trip-plan request together with an optional response and an optional id pointing at a
 * parent context. getParentContext resolves that id through BaseContext.getById, or rebuilds a
 * planning context from the request when no id is set. Equality and hashing depend only on the
 * request, and the history hash on the request's cache key. Parcelling writes base fields, planId,
 * request and response in the order the Parcel constructor reads them.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanContainer;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.TripPlanFragment;

import java.util.ArrayList;
import java.util.List;

public class TripPlanContext extends BaseContext implements IPlanTripContext {
    /**
     * May be null; isUsingPatterns checks for that, while getPlanContainer does not.
     */
    public TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response;
    public String planId;
    public PlanTripApiRequest request;

    @Override
    public BaseContext copy() {
        // The copy gets no planId, so its parent is rebuilt from the request.
        return new TripPlanContext(null, request, response);
    }

    @Override
    public boolean shouldSaveToHistory() {
        return true;
    }

    public TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> getResponse() {
        return response;
    }

    public TransitTripPlanContainer getPlanContainer() {
        // Requires a response to be set; there is no null check here.
        return response.getData().getEntry();
    }

    public void setResponse(TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response) {
        this.response = response;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }


    @Override
    public BaseContext getParentContext() {
        // Without a planId a parent is built from the request; with one, the registered context is
        // looked up by id.
        return planId == null
            ? TripPlanningContext.fromRequest(request)
            : BaseContext.getById(planId);
    }

    public TripPlanContext(String planId, PlanTripApiRequest request, TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response) {
        this.planId = planId;
        this.request = request;
        this.response = response;
    }

    public TripPlanContext(Parcel in) {
        super(in);
        // Read order must match writeToParcel.
        planId = in.readString();
        request = in.readParcelable(PlanTripApiRequest.class.getClassLoader());
        response = in.readParcelable(TransitTripPlanContainer.class.getClassLoader());
    }

    @Override
    public PlanTripApiRequest createPlanTripRequest(){
        return this.request;
    }

    public boolean isUsingPatterns() {
        // False while no response has been set; otherwise the plan's own flag decides.
        return getResponse() != null
            && this.getResponse().getData().getEntry().getPlan().isUsePatterns();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TripPlanContext)) {
            return false;
        }
        TripPlanContext other = (TripPlanContext) obj;
        if (!other.canEqual(this)) {
            return false;
        }
        // planId and response are ignored; two contexts with equal requests are equal.
        PlanTripApiRequest thisRequest = this.createPlanTripRequest();
        PlanTripApiRequest otherRequest = other.createPlanTripRequest();
        if (thisRequest != null ? !thisRequest.equals(otherRequest) : otherRequest != null) {
            return false;
        }
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof TripPlanContext;
    }

    @Override
    public int hashCode() {
        PlanTripApiRequest thisRequest = this.createPlanTripRequest();
        // A null request hashes to 59 + 43 = 102.
        return 59 + (thisRequest == null ? 43 : thisRequest.hashCode());
    }

    @Override
    public String getHistoryHash() {
        // Requires a non-null request; contexts whose requests share a cache key share a history
        // hash.
        return String.format("tripplan-%s", request.getCacheKey());
    }

    //region BaseContext
    @Override
    public String getTypeKey() {
        return "TripPlanContext";
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public String getHeaderTitle(Context context) {
        // No header title is needed because hidesHeader returns true.
        return null;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public String getDescription() {
        // Requires a non-null request.
        return super.getDescription() + "/" + request.toString();
    }

    @Override
    public boolean canReturnTo(BaseContext context) {
        // Only planning contexts are accepted as return targets.
        return context instanceof TripPlanningContext;
    }

    @Override
    public boolean hidesHeader() {
        return true;
    }

    @Override
    public List<String> getPageTags(Context context) {
        List<String> titles = new ArrayList<>();
        // One tab, matching the single fragment in getPageFragments.
        titles.add(context.getString(R.string.trip_plan_itinerary_tab));
        return titles;
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> fragments = new ArrayList<>();
        fragments.add(TripPlanFragment.newInstance(getId()));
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
        dest.writeString(planId);
        dest.writeParcelable(request, 0);
        dest.writeParcelable(response, 0);
    }

    public static final Parcelable.Creator<TripPlanContext> CREATOR = new Parcelable.Creator<TripPlanContext>() {
        @Override
        public TripPlanContext createFromParcel(Parcel in) {
            return new TripPlanContext(in);
        }

        @Override
        public TripPlanContext[] newArray(int size) {
            return new TripPlanContext[size];
        }
    };
    //endregion

    @Override
    public String toString() {
        return "TripPlanContext(apiRequest=" + this.createPlanTripRequest() + ")";
    }
}
