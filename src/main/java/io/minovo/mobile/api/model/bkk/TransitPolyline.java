/*
 * Holds an encoded polyline's points and levels strings and its length, and copies them through a
 * Parcel in a fixed order.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class TransitPolyline implements Parcelable {
    /**
     * Starts as an empty string, but the Parcel constructor overwrites it with whatever was
     * written, including null.
     */
    public String levels = "";
    public String points;
    public int length;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them; changing only
        // one side misreads every later field.
        dest.writeString(this.levels);
        dest.writeString(this.points);
        dest.writeInt(this.length);
    }

    public TransitPolyline() {
    }

    public TransitPolyline(Parcel in) {
        this.levels = in.readString();
        this.points = in.readString();
        this.length = in.readInt();
    }

    public static final Creator<TransitPolyline> CREATOR = new Creator<TransitPolyline>() {
        @Override
        public TransitPolyline createFromParcel(Parcel source) {
            return new TransitPolyline(source);
        }

        @Override
        public TransitPolyline[] newArray(int size) {
            return new TransitPolyline[size];
        }
    };
}
