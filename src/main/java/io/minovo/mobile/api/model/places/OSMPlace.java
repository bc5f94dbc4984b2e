/*
 * Holds a place result with name, address and classification strings on top of the AbstractPlace
 * fields. It is built either from a Parcel written by writeToParcel or from a ReverseGeocodeEntry.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

public class OSMPlace extends AbstractPlace {
    /**
     * Lets Android recreate instances, and arrays of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<OSMPlace> CREATOR = new Parcelable.Creator<OSMPlace>() {
        public OSMPlace createFromParcel(Parcel in) {
            return new OSMPlace(in);
        }

        public OSMPlace[] newArray(int size) {
            return new OSMPlace[size];
        }
    };
    public String category;
    public String country;
    public String housenumber;
    public String name;
    public String source;
    public String street;
    public String type;

    public OSMPlace() {}

    /**
     * The superclass fields go first, then the seven strings in a fixed order that the Parcel
     * constructor must read back identically. Reordering either side shifts every later value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.country);
        dest.writeString(this.street);
        dest.writeString(this.housenumber);
        dest.writeString(this.type);
        dest.writeString(this.source);
        dest.writeString(this.category);
    }

    public int describeContents() {
        return 0;
    }

    public OSMPlace(Parcel in) {
        super(in);
        this.name = in.readString();
        this.country = in.readString();
        this.street = in.readString();
        this.housenumber = in.readString();
        this.type = in.readString();
        this.source = in.readString();
        this.category = in.readString();
    }

    /**
     * Copies every string field except category, which stays null on this path.
     */
    public OSMPlace(ReverseGeocodeEntry entry) {
        super(entry);
        this.name = entry.getName();
        this.country = entry.getCountry();
        this.street = entry.getStreet();
        this.housenumber = entry.getHousenumber();
        this.type = entry.getType();
        this.source = entry.getSource();
    }
}
