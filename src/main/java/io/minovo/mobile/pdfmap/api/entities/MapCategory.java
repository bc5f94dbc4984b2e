/*
 * Carries a named group of map entities across Android Parcels. writeToParcel writes the name and
 * then the entity list, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two must change together.
 */
package io.minovo.mobile.pdfmap.api.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapCategory implements Parcelable {

    public String name;
    public ArrayList<MapEntity> items;

    public MapCategory(String name) {
        this.name = name;
        this.items = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public MapCategory(String name, ArrayList<MapEntity> items) {
        this.name = name;
        this.items = items;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeTypedList(this.items);
    }

    public static final Parcelable.Creator<MapCategory> CREATOR = new Parcelable.Creator<MapCategory>() {
        public MapCategory createFromParcel(Parcel in) {
            return new MapCategory(in);
        }

        public MapCategory[] newArray(int size) {
            return new MapCategory[size];
        }
    };

    public MapCategory(Parcel in) {
        this.name = in.readString();
        this.items = in.createTypedArrayList(MapEntity.CREATOR);
    }
}
