/*
 * Holds one map entry (id, type, name, modified date, URL) and moves it through Android Parcels.
 * writeToParcel and the Parcel constructor must keep the same field order, and the date goes
 * through ParcelUtils in both directions.
 */
package io.minovo.mobile.pdfmap.api.entities;

import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.utils.ParcelUtils;

import java.util.Date;

public class MapEntity implements Parcelable {
    public String id;
    public String type;
    public String name;
    public Date modified;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in the order id, type, name, modified, url, and the Parcel
        // constructor reads them by position, so adding or reordering a field means changing both
        // methods.
        parcel.writeString(id);
        parcel.writeString(type);
        parcel.writeString(name);
        ParcelUtils.writeDate(parcel, modified);
        parcel.writeString(url);
    }

    public MapEntity(String id, String type, String name, Date modified, String url) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.modified = modified;
        this.url = url;
    }

    /**
     * Leaves every field null.
     */
    public MapEntity() {
    }

    public static final Parcelable.Creator<MapEntity> CREATOR = new Parcelable.Creator<MapEntity>() {
        public MapEntity createFromParcel(Parcel in) {
            return new MapEntity(in);
        }

        public MapEntity[] newArray(int size) {
            return new MapEntity[size];
        }
    };

    public MapEntity(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.modified = ParcelUtils.readDate(in);
        this.url = in.readString();
    }
}
