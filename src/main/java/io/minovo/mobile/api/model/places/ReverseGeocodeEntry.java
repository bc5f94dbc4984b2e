/*
 * Holds one reverse-geocoding result (coordinates, display titles, address parts, route ids and
 * related strings) as public fields with getters, and can cross Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, since a Parcel carries no field names. The derived place is built lazily from the entry
 * itself and is never parcelled, so a restored copy rebuilds it on the first getPlace call.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ReverseGeocodeEntry implements Parcelable
{
    public String id;

    public double lat;

    public double lon;

    public String mainTitle;

    public String subTitle;

    public int score;

    public String name;

    public String country;

    public String street;

    public String housenumber;

    public String type;

    public String category;

    public String source;

    public ArrayList<String> routeIds;

    public String vertex;

    public String locationSubType;

    /**
     * Cache for getPlace; it stays null until first requested and is not written to the Parcel.
     */
    private AbstractPlace place;

    public String getCategory()
    {
        return category;
    }

    public String getCountry()
    {
        return country;
    }

    public String getHousenumber()
    {
        return housenumber;
    }

    public String getId()
    {
        return id;
    }

    public double getLat()
    {
        return lat;
    }

    public String getLocationSubType()
    {
        return locationSubType;
    }

    public double getLon()
    {
        return lon;
    }

    public String getMainTitle()
    {
        return mainTitle;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The check is case-sensitive: only a source of exactly "osm" yields an OSMPlace, while "OSM",
     * any other value or a null source yields an OTPPlace. The result is cached, so changing
     * source after the first call does not change the returned place.
     */
    public AbstractPlace getPlace()
    {
        if (place == null)
        {
            if ("osm".equals(source))
            {
                place = new OSMPlace(this);
            }
            else
            {
                place = new OTPPlace(this);
            }
        }
        return place;
    }

    public ArrayList<String> getRouteIds()
    {
        return routeIds;
    }

    public int getScore()
    {
        return score;
    }

    public String getSource()
    {
        return source;
    }

    public String getStreet()
    {
        return street;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public String getType()
    {
        return type;
    }

    public String getVertex()
    {
        return vertex;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This write order must match the read order in the Parcel constructor field for field;
        // inserting a field in only one of them shifts every later value.
        dest.writeString(this.id);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeString(this.mainTitle);
        dest.writeString(this.subTitle);
        dest.writeInt(this.score);
        dest.writeString(this.name);
        dest.writeString(this.country);
        dest.writeString(this.street);
        dest.writeString(this.housenumber);
        dest.writeString(this.type);
        dest.writeString(this.category);
        dest.writeString(this.source);
        dest.writeStringList(this.routeIds);
        dest.writeString(this.vertex);
        dest.writeString(this.locationSubType);
    }

    public ReverseGeocodeEntry()
    {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public ReverseGeocodeEntry(Parcel in)
    {
        this.id = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.mainTitle = in.readString();
        this.subTitle = in.readString();
        this.score = in.readInt();
        this.name = in.readString();
        this.country = in.readString();
        this.street = in.readString();
        this.housenumber = in.readString();
        this.type = in.readString();
        this.category = in.readString();
        this.source = in.readString();
        // createStringArrayList returns null when writeStringList was given a null list, so a null
        // routeIds survives the round trip.
        this.routeIds = in.createStringArrayList();
        this.vertex = in.readString();
        this.locationSubType = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild entries and arrays of entries from a
     * Parcel.
     */
    public static final Creator<ReverseGeocodeEntry> CREATOR = new Creator<ReverseGeocodeEntry>()
    {
        @Override
        public ReverseGeocodeEntry createFromParcel(Parcel source)
        {
            return new ReverseGeocodeEntry(source);
        }

        @Override
        public ReverseGeocodeEntry[] newArray(int size)
        {
            return new ReverseGeocodeEntry[size];
        }
    };
}
