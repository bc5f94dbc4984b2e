/*
 * Holds one chosen trip-plan itinerary (and optionally one pattern variant of it) from a plan-trip
 * response, so it can be shown as a screen context, saved to and restored from a Parcel, and
 * queried for live vehicles. The pair itineraryIndex/patternIndex picks the current itinerary;
 * selectItinerary and setPatternIndex change it and ask the context handler to reload, while
 * getSelectedItinerary and buildVehicleRequest read it. Page tags and page fragments are built one
 * per entry of the itinerary list, in list order, so both lists line up by position.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.bkk.request.VehicleForTripApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitDisplayedLeg;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitLeg;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlan;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanContainer;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.ItineraryFragment;
import io.minovo.mobile.headerbox.HeaderBoxType;
import io.minovo.mobile.utils.BKKUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ItineraryContext extends BaseContext implements IPlanTripContext {

    public final PlanTripApiRequest request;
    public final TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response;
    /**
     * Position in itineraries of the current itinerary; every selection-based getter indexes the
     * list with it without a bounds check.
     */
    public int itineraryIndex;
    /**
     * Position inside the current itinerary's pattern itineraries; it is only used when that
     * pattern list is non-empty. Writing the field directly skips the reload that setPatternIndex
     * triggers.
     */
    public int patternIndex = 0;
    public final List<TransitItinerary> itineraries;
    public boolean expanded = false;
    public final String tag;

    public ItineraryContext(String tag, PlanTripApiRequest requestData, TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> apiResponse, List<TransitItinerary> itineraries, TransitItinerary confirmedItinerary) {
        this.tag = tag;
        this.request = requestData;
        this.response = apiResponse;
        this.itineraries = itineraries;
        // The index is looked up in the response's own itinerary list but later used on the
        // itineraries argument, so callers must pass a list with the same order as the response.
        itineraryIndex = apiResponse.getData().getEntry().getPlan().getItineraries().indexOf(confirmedItinerary);
        // indexOf uses equals, so a confirmed itinerary not present in the response gives -1 and
        // construction fails immediately.
        if (itineraryIndex == -1) {
            throw new RuntimeException("itinerary not found in apiResponse");
        }
    }

    @Override
    public int getDefaultLayoutMode() {
        return 6;
    }

    @Override
    public String getTypeKey() {
        return "ItineraryContext";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor;
        // swapping any two writes would misread every later field.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(request, 0);
        dest.writeParcelable(response, 0);
        dest.writeInt(itineraryIndex);
        dest.writeString(tag);
        dest.writeInt(patternIndex);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (expanded ? 1 : 0));
    }

    public ItineraryContext(Parcel in) {
        super(in);
        this.request = in.readParcelable(PlanTripApiRequest.class.getClassLoader());
        this.response = in.readParcelable(TransitTripPlan.class.getClassLoader());
        this.itineraryIndex = in.readInt();
        this.tag = in.readString();
        this.patternIndex = in.readInt();
        this.expanded = in.readByte() != 0;
        // The itinerary list is rebuilt from the restored response
        this.itineraries = response != null ? response.getData().getEntry().getPlan().getItineraries() : Collections.emptyList();
    }

    /**
     * Sets both indices together; only when finishPlanning is true and a handler is attached does
     * it mark a pending fit and reload everything.
     */
    public void selectItinerary(int index, int patternIdx, boolean finishPlanning) {
        this.itineraryIndex = index;
        this.patternIndex = patternIdx;

        if (finishPlanning && getContextHandler() != null) {
            getContextHandler().setFitPending(true);
            getContextHandler().reloadAll();
        }
    }

    @Override
    public String getDescription() {
        return super.getDescription() + " " + request.toString();
    }

    public static final Parcelable.Creator<ItineraryContext> CREATOR = new Parcelable.Creator<ItineraryContext>() {
        @Override
        public ItineraryContext createFromParcel(Parcel in) {
            return new ItineraryContext(in);
        }

        @Override
        public ItineraryContext[] newArray(int size) {
            return new ItineraryContext[size];
        }
    };

    @Override
    @NonNull
    public HeaderBoxType getHeaderBoxType() {
        return HeaderBoxType.ITINERARY;
    }

    @Override
    public float getAnchorOffset() {
        return 0.4F;
    }

    @Override
    public String getPrefLayoutKey() {
        return "pref_layout_itinerary";
    }

    @Override
    public Uri getUri() {
        return null;
    }

    public TransitItinerary findCurrentItinerary() {
        return itineraries.get(itineraryIndex);
    }

    /**
     * Returns the pattern variant at patternIndex when the itinerary has pattern itineraries,
     * otherwise the itinerary itself; buildVehicleRequest makes the same choice.
     */
    public TransitItinerary getSelectedItinerary() {
        final TransitItinerary itinerary = itineraries.get(itineraryIndex);
        if (!itinerary.getPatternItineraries().isEmpty()) {
            return itinerary.getPatternItineraries().get(patternIndex);
        } else {
            return itinerary;
        }
    }

    public int getItineraryIndex() {
        return itineraryIndex;
    }

    /**
     * Produces one formatted departure time per itinerary, in list order, so it can serve as page
     * tags.
     */
    public final List<String> getStartTimes() {
        final List<String> timeList = new ArrayList<>();
        for (TransitItinerary it : itineraries) {
            // AtomicReference is only a mutable holder that the lambda below can write to.
            final AtomicReference<String> depDistString = new AtomicReference<>();
            it.getDisplayedLegs().stream()
                    .filter(TransitDisplayedLeg::isFirst)
                    .findFirst()
                    .ifPresent(leg -> formatLegTime(depDistString, leg));

            // Fall back to the start time of the first leg
            if (TextUtils.isEmpty(depDistString.get())) {
                // The fallback reads legs.get(0), so an itinerary with no displayed first leg and
                // no legs would throw here. Times are divided by 1000 before formatting.
                depDistString.set(BKKUtils.formatTime(it.getLegs().get(0).getStartTime().getTime() / 1000));
            }
            timeList.add(depDistString.get());
        }
        return timeList;
    }

    public static void formatLegTime(AtomicReference<String> depDistString, TransitDisplayedLeg leg) {
        depDistString.set(BKKUtils.formatTime(leg.getTime().getTime() / 1000));
    }

    /**
     * Builds one short label per itinerary. For route legs "7" and "M2" the builder becomes
     * "7-M2-", and the trailing dash is removed to give "7-M2".
     */
    public final List<String> getLegSummaries(final Context context) {
        final List<String> planSummaries = new ArrayList<>();
        for (TransitItinerary it : itineraries) {
            StringBuilder planSummary = new StringBuilder();
            for (TransitDisplayedLeg displayedLeg : it.getDisplayedLegs()) {
                if (displayedLeg.getLegType() == TransitDisplayedLeg.DisplayedLegType.ROUTE) {
                    planSummary
                            .append(displayedLeg.getRoutes().get(0).getShortName())
                            .append("-");
                } else if (displayedLeg.getLegType() == TransitDisplayedLeg.DisplayedLegType.BIKE && displayedLeg.isRented()) {
                    planSummary
                            .append(context.getString(R.string.leg_bubi))
                            .append("-");
                }
            }
            // Every append above ends with a dash, so the else branch runs only when no route or
            // rented-bike leg was appended, that is when the builder is still empty.
            if (planSummary.length() > 0 && planSummary.charAt(planSummary.length() - 1) == '-') {
                planSummary.deleteCharAt(planSummary.length() - 1);
            } else {
                // No transit or rented bike legs: label as bicycle or walk
                final AtomicReference<Boolean> hasBiked = new AtomicReference<>(false);

                // Only the first bike leg counts; its label is appended once, and walk is used
                // when there is none.
                it.getDisplayedLegs().stream()
                        .filter(ItineraryContext::isBikeLeg)
                        .findFirst()
                        .ifPresent(leg -> setBikeLabel(hasBiked, planSummary, context, leg));

                if (!hasBiked.get()) {
                    planSummary.append(context.getString(R.string.leg_walk));
                }
            }

            planSummaries.add(planSummary.toString());
        }
        return planSummaries;
    }

    public static boolean isBikeLeg(TransitDisplayedLeg leg) {
        return leg.getLegType() == TransitDisplayedLeg.DisplayedLegType.BIKE;
    }

    public static void setBikeLabel(AtomicReference<Boolean> hasBiked, StringBuilder planSummary, Context context, TransitDisplayedLeg leg) {
        hasBiked.set(true);
        planSummary.append(context.getString(leg.isRented() ? R.string.leg_bubi : R.string.leg_bicycle));
    }

    // For arrive-by requests the pattern itineraries are traversed in reverse
    public TransitItinerary getNextItinerary() {
        if (request.isArriveBy() && patternIndex > 0) {
            return getPatternItinerary(-1);
        }
        // With an empty pattern list, size() - 1 is -1, so this test fails and the method returns
        // null.
        if (!request.isArriveBy() && patternIndex < itineraries.get(itineraryIndex).getPatternItineraries().size() - 1) {
            return getPatternItinerary(1);
        }
        return null;
    }

    /**
     * Indexes the current itinerary's pattern list at patternIndex plus offset without a range
     * check; callers check the bounds first, as the next and previous methods do.
     */
    public final TransitItinerary getPatternItinerary(int offset) {
        return itineraries.get(itineraryIndex).getPatternItineraries().get(patternIndex + offset);
    }


    public TransitItinerary getPreviousItinerary() {
        // Mirror of getNextItinerary: for arrive-by requests "previous" is the higher pattern
        // index.
        if (request.isArriveBy() && patternIndex < itineraries.get(itineraryIndex).getPatternItineraries().size() - 1) {
            return getPatternItinerary(1);
        }
        if (!request.isArriveBy() && patternIndex > 0) {
            return getPatternItinerary(-1);
        }
        return null;
    }

    @Override
    public boolean shouldSaveToHistory() {
        return super.shouldSaveToHistory();
    }

    @Override
    public PlanTripApiRequest createPlanTripRequest() {
        return this.request;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.trip_plan_itinerary);
    }

    @Override
    public List<String> getPageTags(Context context) {
        if (usesPatterns()) {
            return getLegSummaries(context);
        } else {
            return getStartTimes();
        }
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> result = new ArrayList<>();
        for (int i = 0; i < itineraries.size(); i++) {
            // Each fragment receives the context id, its itinerary and its position, so fragment i
            // corresponds to itineraries.get(i).
            result.add(ItineraryFragment.newInstance(getId(), itineraries.get(i), i));
        }
        return result;
    }

    @Override
    public String getLabel() {
        return Integer.toString(itineraryIndex);
    }

    public String getTag() {
        return this.tag;
    }

    public final VehicleForTripApiRequest buildVehicleRequest() {
        final VehicleForTripApiRequest request = new VehicleForTripApiRequest();
        final TransitItinerary itinerary = itineraries.get(itineraryIndex);
        // Picks legs the same way getSelectedItinerary does: from the chosen pattern variant if
        // any exist, otherwise from the itinerary.
        final List<TransitLeg> legs = (itinerary.getPatternItineraries().isEmpty() ? itinerary : itinerary.getPatternItineraries().get(patternIndex)).getLegs();

        for (TransitLeg leg : legs) {
            // Legs without a trip id are skipped, so the request can end up with no trips.
            if (leg.getTripId() != null) {
                request.addTrip(leg.getTripId(), leg.getServiceDate());
            }
        }
        return request;
    }

    public boolean hasPatternItineraries() {
        return !(itineraries.get(itineraryIndex).getPatternItineraries().isEmpty());
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean usesPatterns() {
        // False whenever there is no response, so restored contexts without one fall back to
        // start-time tags.
        return getResponse() != null && getResponse().getData().getEntry().getPlan().isUsePatterns();
    }

    public TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> getResponse() {
        return response;
    }

    public int getPatternIndex() {
        return patternIndex;
    }

    public void setPatternIndex(int index) {
        // Unlike selectItinerary, this always reloads when a handler is attached and never sets
        // the fit-pending flag.
        this.patternIndex = index;

        if (getContextHandler() != null) {
            getContextHandler().reloadAll();
        }
    }

    public List<TransitItinerary> getItineraries() {
        return itineraries;
    }

    public Subscription fetchVehicles(IApiResourceHandler<VehicleForTripApiRequest, TransitListEntryWithReferences<TransitVehicle>> callback, long interval) {
        // The vehicle request is built once from the selection at call time; changing the indices
        // later does not alter this request object.
        return subscribe(buildVehicleRequest(), callback, interval);
    }

    @Override
    public boolean canReturnTo(BaseContext context) {
        // Only a TripPlanContext is accepted as a context this one can return to.
        return context instanceof TripPlanContext;
    }

    @Override
    public String toString() {
        return "ItineraryContext(itineraryIndex=" + this.getItineraryIndex() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ItineraryContext)) return false;
        final ItineraryContext other = (ItineraryContext) o;
        // canEqual lets a subclass refuse equality, keeping equals symmetric when subclasses add
        // fields.
        if (!other.canEqual((Object) this)) return false;
        if (this.isExpanded() != other.isExpanded()) return false;
        if (this.getPatternIndex() != other.getPatternIndex()) return false;
        if (this.getItineraryIndex() != other.getItineraryIndex()) return false;
        // Reference fields are compared with null-safe equals; two nulls count as equal.
        final Object this$request = this.createPlanTripRequest();
        final Object other$request = other.createPlanTripRequest();
        if (this$request == null ? other$request != null : !this$request.equals(other$request))
            return false;
        final Object this$response = this.getResponse();
        final Object other$response = other.getResponse();
        if (this$response == null ? other$response != null : !this$response.equals(other$response))
            return false;
        final Object this$itineraries = this.getItineraries();
        final Object other$itineraries = other.getItineraries();
        if (this$itineraries == null ? other$itineraries != null : !this$itineraries.equals(other$itineraries))
            return false;
        final Object this$tag = this.getTag();
        final Object other$tag = other.getTag();
        if (this$tag == null ? other$tag != null : !this$tag.equals(other$tag)) return false;
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof ItineraryContext;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal contexts get equal hashes. 79
        // and 97 encode the boolean, and 43 stands for a null field.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isExpanded() ? 79 : 97);
        result = result * PRIME + this.getPatternIndex();
        result = result * PRIME + this.getItineraryIndex();
        final Object $request = this.createPlanTripRequest();
        result = result * PRIME + ($request == null ? 43 : $request.hashCode());
        final Object $response = this.getResponse();
        result = result * PRIME + ($response == null ? 43 : $response.hashCode());
        final Object $itineraries = this.getItineraries();
        result = result * PRIME + ($itineraries == null ? 43 : $itineraries.hashCode());
        final Object $tag = this.getTag();
        result = result * PRIME + ($tag == null ? 43 : $tag.hashCode());
        return result;
    }
}
