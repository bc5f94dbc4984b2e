/*
 * Holds a place result with a name, a vertex, a list of route ids and a location subtype on top of
 * AbstractPlace. It is built from a Parcel or from a ReverseGeocodeEntry, and in the latter case a
 * missing vertex may be derived from the entry id.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OTPPlace extends AbstractPlace {
    public static final Parcelable.Creator<OTPPlace> CREATOR = new Parcelable.Creator<OTPPlace>() {
        public OTPPlace createFromParcel(Parcel in) {
            return new OTPPlace(in);
        }

        public OTPPlace[] newArray(int size) {
            return new OTPPlace[size];
        }
    };
    public String locationSubType;
    public String name;
    public ArrayList<String> routeIds;
    public String vertex;

    public OTPPlace() {}

    /**
     * After the superclass data, the field order must match the Parcel constructor. The route id
     * list is written with writeStringList and read back with createStringArrayList.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.vertex);
        dest.writeStringList(this.routeIds);
        dest.writeString(this.locationSubType);
    }

    public int describeContents() {
        return 0;
    }

    public OTPPlace(Parcel in) {
        super(in);
        this.name = in.readString();
        this.vertex = in.readString();
        this.routeIds = in.createStringArrayList();
        this.locationSubType = in.readString();
    }

    public OTPPlace(ReverseGeocodeEntry entry) {
        super(entry);
        this.name = entry.getName();
        this.vertex = entry.getVertex();
        this.routeIds = entry.getRouteIds();
        this.locationSubType = entry.getLocationSubType();
        // Only locality entries that lack a vertex get one derived from their id, with every
        // underscore turned into a colon, so an id of a_b_c gives the vertex a:b:c. Entries with
        // other subtypes keep a null vertex.
        if (this.vertex == null && entry.getId() != null && "locality".equals(this.locationSubType)) {
            this.vertex = entry.getId().replace('_', ':');
        }
    }
}
