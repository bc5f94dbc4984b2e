/*
 * Makes a list of fragment saved states parcelable, so the whole list is written to and rebuilt
 * from a Parcel as one value, keeping element order.
 */
package io.minovo.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class FragmentSavedStates extends ArrayList<Fragment.SavedState> implements Parcelable {
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelableArray(toArray(new Fragment.SavedState[this.size()]), 0);
  }

  public static final Creator CREATOR = new Creator() {
    @Override
    public FragmentSavedStates createFromParcel(Parcel in) {
      // getClass() here is the anonymous Creator, so its class loader is the one used to rebuild
      // each saved state.
      Parcelable[] parcelables = in.readParcelableArray(getClass().getClassLoader());
      FragmentSavedStates savedStates = new FragmentSavedStates();
      for (Parcelable p: parcelables) {
        savedStates.add((Fragment.SavedState)p);
      }
      return savedStates;
    }

    @Override
    public FragmentSavedStates[] newArray(int size) {
      return new FragmentSavedStates[size];
    }
  };
}
