/*
 * Groups the places of a geocoding result into three lists by source (OTP, BKK and OSM) and
 * carries them through parcels.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GeocodePlaces implements Parcelable {
    public ArrayList<OTPPlace> otp;
    public ArrayList<BKKPlace> bkk;
    public ArrayList<OSMPlace> osm;

    public static final Parcelable.Creator<GeocodePlaces> CREATOR = new Parcelable.Creator<GeocodePlaces>() {
        @Override
        public GeocodePlaces createFromParcel(Parcel in) {
            return new GeocodePlaces(in);
        }

        @Override
        public GeocodePlaces[] newArray(int size) {
            return new GeocodePlaces[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three lists are written in otp, bkk, osm order, and the parcel constructor reads them
     * back in that order with each type's CREATOR; a mismatch would rebuild records with the wrong
     * type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(otp);
        dest.writeTypedList(bkk);
        dest.writeTypedList(osm);
    }
    public GeocodePlaces(){

    }
    public GeocodePlaces(Parcel in) {
        otp = in.createTypedArrayList(OTPPlace.CREATOR);
        bkk = in.createTypedArrayList(BKKPlace.CREATOR);
        osm = in.createTypedArrayList(OSMPlace.CREATOR);
    }

}
