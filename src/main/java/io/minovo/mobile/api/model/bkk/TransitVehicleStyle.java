/*
 * Carries a vehicle's drawing style across a Parcel: the single icon map is written as one
 * Serializable by writeToParcel and read back by the Parcel constructor, which CREATOR calls.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import lombok.Data;

/**
 * How a vehicle is drawn: icon holds the icon service's parameters (name, color, secondaryColor).
 */
@Data
public class TransitVehicleStyle implements Parcelable {
    /**
     * CREATOR rebuilds instances through the Parcel constructor, so the one read there must mirror
     * the one write in writeToParcel.
     */
    public static final Parcelable.Creator<TransitVehicleStyle> CREATOR = new Parcelable.Creator<TransitVehicleStyle>() {
        @Override
        public TransitVehicleStyle createFromParcel(Parcel source) {
            return new TransitVehicleStyle(source);
        }

        @Override
        public TransitVehicleStyle[] newArray(int size) {
            return new TransitVehicleStyle[size];
        }
    };

    public HashMap<String, String> icon;

    public TransitVehicleStyle() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.icon);
    }

    @SuppressWarnings("unchecked")
    public TransitVehicleStyle(Parcel in) {
        // The cast is unchecked: whatever Serializable sits at this position of the parcel becomes
        // icon.
        this.icon = (HashMap<String, String>) in.readSerializable();
    }
}
