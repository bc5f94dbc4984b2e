/*
 * Holds a geographic point as two floats and converts it to a maps LatLng. It can also be passed
 * through an Android Parcel in a fixed order.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A geographical coordinate
 */
@Data
@NoArgsConstructor
public class TransitCoordinatePoint implements Parcelable {

    public float lat;
    public float lon;

    public LatLng getLatLng() {
        // The float fields are widened to double here, which adds no precision lost when they were
        // stored.
        return new LatLng(lat, lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, lat then lon, is the order the Parcel constructor reads them back.
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lon);
    }

    public TransitCoordinatePoint(Parcel in) {
        this.lat = in.readFloat();
        this.lon = in.readFloat();
    }

    public static final Parcelable.Creator<TransitCoordinatePoint> CREATOR = new Parcelable.Creator<TransitCoordinatePoint>() {
        @Override
        public TransitCoordinatePoint createFromParcel(Parcel source) {
            return new TransitCoordinatePoint(source);
        }

        @Override
        public TransitCoordinatePoint[] newArray(int size) {
            return new TransitCoordinatePoint[size];
        }
    };
}
