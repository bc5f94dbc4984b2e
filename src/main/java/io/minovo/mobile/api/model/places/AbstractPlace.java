/*
 * Holds the common data of a searchable place (id, coordinates, two titles and a ranking score)
 * and carries it across Android parcels, Java serialization and construction from a
 * reverse-geocode entry. Subclasses reuse the parcel constructor and writeToParcel, so the field
 * order written here is the parcel layout of every subclass. The JSON helper reads and writes the
 * same public fields directly.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.api.model.google.PlaceDetails;

import java.io.Serializable;

public abstract class AbstractPlace implements IPlaceResult, Serializable, Parcelable {
    /**
     * Only changed through setCurrentPlace; it is not written to the parcel, so a place rebuilt
     * from a parcel always comes back false.
     */
    private boolean isCurrentPlace = false;

    public String id;
    public double lat;
    public double lon;
    public String mainTitle;
    public String subTitle;
    public int score;

    public PlaceDetails.PlaceDetailsName getCustomName(){
        return new PlaceDetails.PlaceDetailsName(mainTitle,subTitle);
    }

    public String getId() {
        return this.id;
    }

    public double getLat() {
        return this.lat;
    }

    public LatLng  getLatLng(){
        return new LatLng(this.lat, this.lon);
    }

    public double getLon() {
        return this.lon;
    }

    public String getMainTitle() {
        return this.mainTitle;
    }

    @Override
    public int getScore() {
        return score;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    /**
     * Builds a history key by prefixing the id, e.g. id "123" gives "place-123"; a null id gives
     * "place-null" because %s formats null as that word.
     */
    public String historyHashCode() {
        return String.format("place-%s", this.id);
    }

    public boolean isCurrentPlace() {
        return isCurrentPlace;
    }

    public void setCurrentPlace(boolean currentPlace) {
        isCurrentPlace = currentPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int flags) {
        paramParcel.writeString(this.id);
        paramParcel.writeDouble(this.lat);
        paramParcel.writeDouble(this.lon);
        paramParcel.writeString(this.mainTitle);
        paramParcel.writeString(this.subTitle);
        paramParcel.writeInt(this.score);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value, for this class and all subclasses.
     */
    public AbstractPlace(Parcel paramParcel) {
        this.id = paramParcel.readString();
        this.lat = paramParcel.readDouble();
        this.lon = paramParcel.readDouble();
        this.mainTitle = paramParcel.readString();
        this.subTitle = paramParcel.readString();
        this.score = paramParcel.readInt();
    }

    public AbstractPlace(ReverseGeocodeEntry place) {
        this.id = place.getId();
        this.lat = place.getLat();
        this.lon = place.getLon();
        this.mainTitle = place.getMainTitle();
        this.subTitle = place.getSubTitle();
        this.score = place.getScore();
    }

    public AbstractPlace() {
    }
}
