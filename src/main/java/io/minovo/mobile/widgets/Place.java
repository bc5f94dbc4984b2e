package io.minovo.mobile.widgets;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import lombok.Getter;
import lombok.Setter;

/**
 * One end of a planned trip: the device's position (the default), a point picked on the map or a
 * named place from search, favourites or the geocoder.
 */
@Getter
@Setter
public class Place implements Parcelable {

    public String name;
    public String subName;
    public String placeId;
    /**
     * The trip planner's own vertex id of the place, when it came from the planner.
     */
    public String vertex;
    public LatLng coords;
    public boolean currentLocation = true;
    public boolean locality;
    public boolean coordIsFromMap;

    public Place() {
    }

    protected Place(Parcel in) {
        name = in.readString();
        subName = in.readString();
        placeId = in.readString();
        vertex = in.readString();
        coords = in.readParcelable(LatLng.class.getClassLoader());
        currentLocation = in.readByte() != 0;
        locality = in.readByte() != 0;
        coordIsFromMap = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(subName);
        dest.writeString(placeId);
        dest.writeString(vertex);
        dest.writeParcelable(coords, flags);
        dest.writeByte(currentLocation ? (byte) 1 : (byte) 0);
        dest.writeByte(locality ? (byte) 1 : (byte) 0);
        dest.writeByte(coordIsFromMap ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
