/*
 * Holds one bike rental station: its ID, name and code, its position as doubles, and its count of
 * available bikes. The count decides which map marker drawable is shown. The class can be sent
 * through an Android Parcel, and the fields are written and read back in the same fixed order.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.minovo_model.R;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents a bike rental station
 */
@Data
@NoArgsConstructor
public class TransitBikeRentalStation implements Parcelable {

    public static final String TYPE_CONSOLE = "10inch";
    public static final String TYPE_CHARACTER = "character";

    public String id;
    public double lat;
    public double lon;

    public String name;
    public String code;
    public int bikes;

    /**
     * Builds a new LatLng on each call from the stored latitude and longitude.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }

    @DrawableRes
    public int getImageResource(boolean isCluster) {
        if (this.isEmpty()) {
            return isCluster ? R.drawable.bikesharing_cluster_marker_off : R.drawable.bikesharing_stop_marker_off;
        } else {
            return isCluster ? R.drawable.bikesharing_cluster_marker : R.drawable.bikesharing_stop_marker;
        }
    }

    public boolean isEmpty() {
        // Only a count of exactly zero counts as empty; any other value, negative included,
        // selects the normal marker.
        return getBikes() == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeInt(this.bikes);
    }

    public TransitBikeRentalStation(Parcel in) {
        this.id = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.name = in.readString();
        this.code = in.readString();
        this.bikes = in.readInt();
    }

    public static final Parcelable.Creator<TransitBikeRentalStation> CREATOR = new Parcelable.Creator<TransitBikeRentalStation>() {
        @Override
        public TransitBikeRentalStation createFromParcel(Parcel source) {
            return new TransitBikeRentalStation(source);
        }

        @Override
        public TransitBikeRentalStation[] newArray(int size) {
            return new TransitBikeRentalStation[size];
        }
    };
}
