/*
 * Wraps a trip-plan response: the request parameters, the plan, an error and metadata.
 * resolveReference first resolves the plan. It then writes the requested from and to names over
 * the plan's endpoints and over each itinerary's first and last leg. It also resolves the
 * ticketing locations on every leg, pattern itineraries included. Parcelling writes the map and
 * the three parts in a fixed order that the parcel constructor reads back.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitApiReferenceResolver;
import io.minovo.mobile.utils.ThisIsAHack;

import java.util.HashMap;

public class TransitTripPlanContainer implements ITransitApiReferenceResolver, Parcelable
{
    public HashMap<String, String> requestParameters;
    public TransitTripPlan plan;
    public TransitTripPlanError error;
    public TransitTripPlanMetadata metadata;

    /**
     * Handles each end of the leg on its own: an end that is null or has no ticketing location is
     * skipped, and any other end gets its location resolved and its day types set from
     * ThisIsAHack.getDayTypes().
     */
    private void resolveTicketingReferences(TransitLeg leg, MobileTransitReferences references)
    {
        if (leg.from != null && leg.from.ticketingLocation != null)
        {
            leg.from.ticketingLocation.resolveReference(references);
            leg.from.ticketingLocation.setDayTypes(ThisIsAHack.getDayTypes());
        }

        if (leg.to != null && leg.to.ticketingLocation != null)
        {
            leg.to.ticketingLocation.resolveReference(references);
            leg.to.ticketingLocation.setDayTypes(ThisIsAHack.getDayTypes());
        }
    }

    public TransitTripPlanError getError()
    {
        return error;
    }

    public TransitTripPlanMetadata getMetadata()
    {
        return metadata;
    }

    public TransitTripPlan getPlan()
    {
        return plan;
    }

    public HashMap<String, String> getRequestParameters()
    {
        return requestParameters;
    }

    @Override
    public void resolveReference(MobileTransitReferences references)
    {
        // Runs before the name overrides below, so the requested names replace whatever the
        // resolution left in those places.
        TransitApiReferenceResolver.resolveReferences(plan, references);

        if (plan != null)
        {
            // Once plan is non-null, requestParameters must be set, or get throws
            // NullPointerException.
            String fromName = requestParameters.get("fromName");
            String fromSubName = requestParameters.get("fromSubName");
            String toName = requestParameters.get("toName");
            String toSubName = requestParameters.get("toSubName");

            // Only non-empty values override: fromName "Home" with fromSubName "" sets the name to
            // "Home" and keeps the existing subName. getFrom() and getTo() must be non-null
            // whenever a matching value is given.
            if (!TextUtils.isEmpty(fromName)) plan.getFrom().setName(fromName);
            if (!TextUtils.isEmpty(fromSubName)) plan.getFrom().setSubName(fromSubName);
            if (!TextUtils.isEmpty(toName)) plan.getTo().setName(toName);
            if (!TextUtils.isEmpty(toSubName)) plan.getTo().setSubName(toSubName);

            // getItineraries() must be non-null, and each itinerary needs at least one leg, since
            // get(0) on an empty list throws. With a single leg, first and last are the same leg,
            // so both of its ends are renamed.
            for (TransitItinerary itinerary : plan.getItineraries())
            {
                TransitLeg first = itinerary.getLegs().get(0);
                TransitLeg last = itinerary.getLegs().get(itinerary.getLegs().size() - 1);

                if (!TextUtils.isEmpty(fromName)) first.getFrom().setName(fromName);
                if (!TextUtils.isEmpty(fromSubName)) first.getFrom().setSubName(fromSubName);
                if (!TextUtils.isEmpty(toName)) last.getTo().setName(toName);
                if (!TextUtils.isEmpty(toSubName)) last.getTo().setSubName(toSubName);

                for (TransitLeg leg : itinerary.getLegs())
                {
                    resolveTicketingReferences(leg, references);
                }

                // getPatternItineraries() must be non-null; pattern legs only get their ticketing
                // locations resolved, and their names are left as they are.
                for (TransitItinerary patternItinerary : itinerary.getPatternItineraries())
                {
                    for (TransitLeg patternLeg : patternItinerary.getLegs())
                    {
                        resolveTicketingReferences(patternLeg, references);
                    }
                }
            }
        }
    }

    @Override
    public String toString()
    {
        return "TransitTripPlanContainer(" +
                "requestParameters=" + getRequestParameters() +
                ", plan=" + getPlan() +
                ", error=" + getError() +
                ", metadata=" + getMetadata() +
                ")";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Order is map, plan, error, metadata; the parcel constructor reads in the same order.
        parcel.writeMap(this.requestParameters);
        parcel.writeParcelable(this.plan, 0);
        parcel.writeParcelable(this.error, 0);
        parcel.writeParcelable(this.metadata, 0);
    }

    public TransitTripPlanContainer(Parcel parcel)
    {
        // A fresh map is filled here, so requestParameters is never null after unparcelling, even
        // if it was null when written.
        this.requestParameters = new HashMap<String, String>();
        parcel.readMap(this.requestParameters, getClass().getClassLoader());
        this.plan = parcel.readParcelable(TransitTripPlan.class.getClassLoader());
        this.error = parcel.readParcelable(TransitTripPlanError.class.getClassLoader());
        this.metadata = parcel.readParcelable(TransitTripPlanMetadata.class.getClassLoader());
    }

    public TransitTripPlanContainer()
    {
    }

    public static final Parcelable.Creator<TransitTripPlanContainer> CREATOR = new Parcelable.Creator<TransitTripPlanContainer>()
    {
        @Override
        public TransitTripPlanContainer createFromParcel(Parcel source)
        {
            return new TransitTripPlanContainer(source);
        }

        @Override
        public TransitTripPlanContainer[] newArray(int size)
        {
            return new TransitTripPlanContainer[size];
        }
    };
}
