/*
 * Stores one back-stack step as a Parcelable: a BaseContext, the saved fragment states, an int
 * position and an extras Bundle. writeToParcel writes these four values in a fixed order, and
 * CREATOR reads them back in that same order. Any new field must therefore be added at the same
 * place in both.
 */
package io.minovo.mobile;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.context.BaseContext;

public class BackStackEntry implements Parcelable {

    public BaseContext context;
    public FragmentSavedStates savedStates;
    public int position;
    public Bundle extras;

    public final static Creator<BackStackEntry> CREATOR = new Creator<BackStackEntry>() {

        @Override
        public BackStackEntry createFromParcel(Parcel in) {
            // Uses the anonymous creator's class loader to resolve the parcelled BaseContext,
            // FragmentSavedStates and Bundle contents.
            BaseContext context = (BaseContext)in.readParcelable(this.getClass().getClassLoader());
            FragmentSavedStates savedStates = (FragmentSavedStates)in.readParcelable(this.getClass().getClassLoader());
            int position = in.readInt();
            Bundle extras = in.readBundle(this.getClass().getClassLoader());
            return new BackStackEntry(context, savedStates, position, extras);
        }

        @Override
        public BackStackEntry[] newArray(int size) {
            return new BackStackEntry[size];
        }
    };

    public BackStackEntry(BaseContext context, FragmentSavedStates savedStates, int position, Bundle extras) {
        this.context = context;
        this.savedStates = savedStates;
        this.position = position;
        this.extras = extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.context, 0);
        parcel.writeParcelable(this.savedStates, 0);
        parcel.writeInt(this.position);
        parcel.writeBundle(this.extras);
    }

}
