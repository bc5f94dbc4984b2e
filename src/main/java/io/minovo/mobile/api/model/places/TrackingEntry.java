/*
 * Carries a single message string and can be passed between Android components as a Parcelable.
 * writeToParcel writes that string, the Parcel constructor reads it back, and CREATOR lets Android
 * rebuild instances and arrays from a Parcel.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackingEntry implements Parcelable
{
    public String message;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.message);
    }

    public TrackingEntry()
    {
    }

    public TrackingEntry(Parcel in)
    {
        this.message = in.readString();
    }

    public static final Creator<TrackingEntry> CREATOR = new Creator<TrackingEntry>()
    {
        @Override
        public TrackingEntry createFromParcel(Parcel source)
        {
            return new TrackingEntry(source);
        }

        @Override
        public TrackingEntry[] newArray(int size)
        {
            return new TrackingEntry[size];
        }
    };
}
