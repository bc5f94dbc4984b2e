/*
 * Holds an error record with a numeric id, two text messages, a list of missing items and a
 * no-path flag, and makes it a Parcelable so Android can pass it between components. writeToParcel
 * and the Parcel constructor must handle the five fields in the same order, and Android calls
 * CREATOR to rebuild instances from a Parcel.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

@Data
public class TransitTripPlanError implements Parcelable {
    public int id;
    public String msg;
    public String message;
    public List<String> missing;
    public boolean noPath;

    public TransitTripPlanError() {
    }

    /**
     * Lombok's generated equals asks the other object canEqual, so a subclass overriding this can
     * refuse equality with plain instances.
     */
    public boolean canEqual(Object other) {
        return other instanceof TransitTripPlanError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.msg);
        dest.writeString(this.message);
        dest.writeStringList(this.missing);
        dest.writeByte(this.noPath ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; swapping msg and message would silently
     * exchange them, since both are strings. A noPath byte of 1 becomes true, and so does any
     * other nonzero byte.
     */
    public TransitTripPlanError(Parcel in) {
        this.id = in.readInt();
        this.msg = in.readString();
        this.message = in.readString();
        this.missing = in.createStringArrayList();
        this.noPath = in.readByte() != 0;
    }

    public static final Creator<TransitTripPlanError> CREATOR = new Creator<TransitTripPlanError>() {
        @Override
        public TransitTripPlanError createFromParcel(Parcel source) {
            return new TransitTripPlanError(source);
        }

        @Override
        public TransitTripPlanError[] newArray(int size) {
            return new TransitTripPlanError[size];
        }
    };
}
