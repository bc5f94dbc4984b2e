/*
 * Holds a latitude and longitude as floats, passes them between Android components as a
 * Parcelable, and turns them into a maps LatLng for display; Lombok's @Data supplies accessors,
 * equals, hashCode and toString.
 */
package io.minovo.mobile.api.model.google;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import lombok.Data;

@Data
public class PlaceLocation implements Parcelable {
    public float lat;

    public float lng;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading constructor has to read the two floats in this same order, lat then lng, or
        // the values swap.
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lng);
    }

    public PlaceLocation() {
    }

    public PlaceLocation(Parcel in) {
        this.lat = in.readFloat();
        this.lng = in.readFloat();
    }

    public static final Parcelable.Creator<PlaceLocation> CREATOR = new Parcelable.Creator<PlaceLocation>() {
        @Override
        public PlaceLocation createFromParcel(Parcel source) {
            return new PlaceLocation(source);
        }

        @Override
        public PlaceLocation[] newArray(int size) {
            return new PlaceLocation[size];
        }
    };

    /**
     * Builds a new LatLng on each call, widening both floats to double; the extra digits are not
     * restored, so the precision stays that of float.
     */
    public LatLng getLatLng(){
        return new LatLng(lat, lng);
    }
}
