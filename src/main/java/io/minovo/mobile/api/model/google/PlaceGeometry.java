/*
 * Holds a place's geometry, currently one nested PlaceLocation, and lets it travel between Android
 * components as a Parcelable; Lombok's @Data adds accessors, equals, hashCode and toString.
 */
package io.minovo.mobile.api.model.google;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class PlaceGeometry implements Parcelable {
    public PlaceLocation location;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.location, 0);
    }

    public PlaceGeometry() {
    }

    public PlaceGeometry(Parcel in) {
        // Reads the location in the same order writeToParcel wrote it; PlaceLocation's class
        // loader lets the parcel find its CREATOR.
        this.location = in.readParcelable(PlaceLocation.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlaceGeometry> CREATOR = new Parcelable.Creator<PlaceGeometry>() {
        @Override
        public PlaceGeometry createFromParcel(Parcel source) {
            return new PlaceGeometry(source);
        }

        @Override
        public PlaceGeometry[] newArray(int size) {
            return new PlaceGeometry[size];
        }
    };
}
