/*
 * Holds a planned trip: a date, the from and to places, a usePatterns flag and the list of
 * itineraries. resolveReference passes only the itineraries to the shared resolver; from and to
 * are left untouched here. Parcelling writes date, from, to, itineraries and usePatterns in that
 * order, and the parcel constructor must read them back in the same order.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitApiReferenceResolver;

import java.util.Date;
import java.util.List;

public class TransitTripPlan implements ITransitApiReferenceResolver, Parcelable
{
    public Date date = null;
    public TransitPlace from = null;
    public TransitPlace to = null;
    public boolean usePatterns = false;
    public List<TransitItinerary> itineraries;

    public Date getDate()
    {
        return date;
    }

    public TransitPlace getFrom()
    {
        return from;
    }

    public List<TransitItinerary> getItineraries()
    {
        return itineraries;
    }

    public TransitPlace getTo()
    {
        return to;
    }

    public boolean isUsePatterns()
    {
        return usePatterns;
    }

    @Override
    public void resolveReference(MobileTransitReferences references)
    {
        // from and to are not resolved here; TransitTripPlanContainer rewrites their names after
        // this call.
        TransitApiReferenceResolver.resolveReferences(itineraries, references);
    }

    @Override
    public String toString()
    {
        return "TransitTripPlan(" +
                "date=" + getDate() +
                ", from=" + getFrom() +
                ", to=" + getTo() +
                ", usePatterns=" + isUsePatterns() +
                ", itineraries=" + getItineraries() +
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
        // -1 stands for a null date, and the parcel constructor turns it back into null.
        parcel.writeLong(this.date != null ? this.date.getTime() : -1L);
        parcel.writeParcelable(this.from, 0);
        parcel.writeParcelable(this.to, 0);
        // Each itinerary is written with its own writeToParcel; a null list is written as a marker
        // that createTypedArrayList turns back into null.
        parcel.writeTypedList(this.itineraries);
        // Parcel has no boolean writer here, so the flag goes out as byte 1 or 0 and is read back
        // as true for any non-zero byte.
        parcel.writeByte(this.usePatterns ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel step by step; reordering either side misreads every later field.
     */
    public TransitTripPlan(Parcel parcel)
    {
        long tmpDate = parcel.readLong();
        this.date = tmpDate == -1L ? null : new Date(tmpDate);
        this.from = parcel.readParcelable(TransitPlace.class.getClassLoader());
        this.to = parcel.readParcelable(TransitPlace.class.getClassLoader());
        this.itineraries = parcel.createTypedArrayList(TransitItinerary.CREATOR);
        this.usePatterns = parcel.readByte() != 0;
    }

    public TransitTripPlan()
    {
    }

    public static final Parcelable.Creator<TransitTripPlan> CREATOR = new Parcelable.Creator<TransitTripPlan>()
    {
        @Override
        public TransitTripPlan createFromParcel(Parcel source)
        {
            return new TransitTripPlan(source);
        }

        @Override
        public TransitTripPlan[] newArray(int size)
        {
            return new TransitTripPlan[size];
        }
    };
}
