/*
 * Holds the display style of a stop as a list of color strings and an image string, and parcels
 * them as colors first, then image; the Parcel constructor reads them back in that order.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

@Data
public class TransitStopStyle implements Parcelable {
    public static final Parcelable.Creator<TransitStopStyle> CREATOR = new Parcelable.Creator<TransitStopStyle>() {
        @Override
        public TransitStopStyle createFromParcel(Parcel source) {
            return new TransitStopStyle(source);
        }

        @Override
        public TransitStopStyle[] newArray(int size) {
            return new TransitStopStyle[size];
        }
    };
    public List<String> colors;
    public String image;

    public TransitStopStyle() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList and createStringArrayList pair up, so a null list is written and read
        // back as null.
        dest.writeStringList(this.colors);
        dest.writeString(this.image);
    }

    public TransitStopStyle(List<String> colors, String image) {
        this.colors = colors;
        this.image = image;
    }

    public TransitStopStyle(Parcel in) {
        this.colors = in.createStringArrayList();
        this.image = in.readString();
    }
}
