/*
 * Models one place in a trip plan: a name and sub-name, an optional stop id, coordinates, arrival
 * and departure times, a platform code and a ticketing location. The JSON helper in this package
 * fills the public fields. resolveReference then looks the stop up in the shared references and
 * moves a trailing parenthesized part of the name into subName. Instances cross Android components
 * as a Parcelable. The write and read sides must keep the same field order, and the resolved stop
 * is never parcelled.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransitPlace implements ITransitApiReferenceResolver, Parcelable
{
    public String name = null;
    public String subName = null;
    public String stopId = null;
    public Double lon = null;
    public Double lat = null;
    public Date arrival = null;
    public Date departure = null;
    /**
     * Defaults to an empty string rather than null, so it stays "" when the JSON has no
     * platformCode field; an explicit JSON null still sets it to null.
     */
    public String platformCode = "";
    public TransitTicketingLocation ticketingLocation = null;

    // Splits a stop name into its main part and an optional trailing parenthesized part
    private static final Pattern stopSplit = Pattern.compile("^(.*?)\\s*(\\((.*?)\\))?$");

    /**
     * Set only by resolveReference and written by neither the parcel nor the JSON code, so a copy
     * from either is null here until references are resolved again.
     */
    private TransitStop stop = null;

    public Date getArrival()
    {
        return arrival;
    }

    public Date getDeparture()
    {
        return departure;
    }

    public Double getLat()
    {
        return lat;
    }

    public Double getLon()
    {
        return lon;
    }

    public String getName()
    {
        return name;
    }

    public String getPlatformCode()
    {
        return platformCode;
    }

    /**
     * Unboxes lat and lon, so both must be non-null or this throws NullPointerException.
     */
    public LatLng getPos()
    {
        return new LatLng(lat, lon);
    }

    public TransitStop getStop()
    {
        return stop;
    }

    public String getStopId()
    {
        return stopId;
    }

    public String getSubName()
    {
        return subName;
    }

    public TransitTicketingLocation getTicketingLocation()
    {
        return ticketingLocation;
    }

    @Override
    public void resolveReference(MobileTransitReferences references)
    {
        // Without a stopId neither the stop nor the name is touched. With one, name must be
        // non-null, because Pattern.matcher throws on a null input.
        if (stopId != null)
        {
            stop = references.getStop(stopId);
            Matcher m = stopSplit.matcher(name);

            // The pattern matches any single-line name. For "Central (North)", name becomes
            // "Central" and subName "(North)", parentheses included. Any subName already set is
            // kept when the name has no trailing parenthesized part.
            if (m.matches())
            {
                name = m.group(1);
                if (m.group(2) != null)
                {
                    subName = m.group(2);
                }
            }
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSubName(String subName)
    {
        this.subName = subName;
    }

    @Override
    public String toString()
    {
        return "TransitPlace(" +
                "name=" + getName() +
                ", subName=" + getSubName() +
                ", stopId=" + getStopId() +
                ", lon=" + getLon() +
                ", lat=" + getLat() +
                ", arrival=" + getArrival() +
                ", departure=" + getDeparture() +
                ", platformCode=" + getPlatformCode() +
                ", ticketingLocation=" + getTicketingLocation() +
                ", stop=" + getStop() +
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
        parcel.writeString(this.name);
        parcel.writeString(this.subName);
        parcel.writeString(this.stopId);
        // writeValue keeps a null Double as null, which writeDouble could not represent.
        parcel.writeValue(this.lon);
        parcel.writeValue(this.lat);
        parcel.writeString(this.platformCode);
        // Dates go out as epoch milliseconds with -1 standing for null; the parcel constructor
        // maps -1 back to null, so a Date at exactly -1 ms would also come back as null.
        parcel.writeLong(this.arrival != null ? this.arrival.getTime() : -1L);
        parcel.writeLong(this.departure != null ? this.departure.getTime() : -1L);
        parcel.writeParcelable(this.ticketingLocation, 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one side must be
     * mirrored in the other, or later fields read the wrong bytes.
     */
    public TransitPlace(Parcel parcel)
    {
        this.name = parcel.readString();
        this.subName = parcel.readString();
        this.stopId = parcel.readString();
        this.lon = (Double) parcel.readValue(Double.class.getClassLoader());
        this.lat = (Double) parcel.readValue(Double.class.getClassLoader());
        this.platformCode = parcel.readString();
        long tmpArrival = parcel.readLong();
        this.arrival = tmpArrival == -1L ? null : new Date(tmpArrival);
        long tmpDeparture = parcel.readLong();
        this.departure = tmpDeparture == -1L ? null : new Date(tmpDeparture);
        this.ticketingLocation = parcel.readParcelable(TransitTicketingLocation.class.getClassLoader());
    }

    /**
     * Used by the JSON parser; every field keeps its declared default until a matching JSON field
     * sets it.
     */
    public TransitPlace()
    {
    }

    public static final Parcelable.Creator<TransitPlace> CREATOR = new Parcelable.Creator<TransitPlace>()
    {
        @Override
        public TransitPlace createFromParcel(Parcel source)
        {
            return new TransitPlace(source);
        }

        @Override
        public TransitPlace[] newArray(int size)
        {
            return new TransitPlace[size];
        }
    };
}
