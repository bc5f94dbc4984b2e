/*
 * Holds one ticketing product as a Room entity keyed by id, with Lombok-generated accessors, and
 * lets it pass between Android components as a Parcelable. The parcel constructor reads the fields
 * in the same order that writeToParcel writes them.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

import lombok.Data;

/**
 * Contains String data of one product from the Transit Ticketing API.
 */
@Data
@Entity(tableName = "TicketingProduct")
public class TransitTicketingProduct implements android.os.Parcelable {
    /**
     * ID used as primary key in the local database.
     */
    @NonNull
    @PrimaryKey
    public String id;
    public String groupId;
    public String groupName;
    public String name;
    public String url;
    public String price;
    public boolean visible;
    public Date lastModified;

    public TransitTicketingProduct() {}

    public TransitTicketingProduct(Parcel in) {
        id = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        name = in.readString();
        url = in.readString();
        price = in.readString();
        // The boolean travels as a byte, and any nonzero byte reads as true.
        visible = in.readByte() != 0;
        long tmpLastModified = in.readLong();
        // -1 is the marker for a missing date, so a Date whose getTime() is exactly -1 would also
        // come back as null.
        lastModified = tmpLastModified != -1 ? new Date(tmpLastModified) : null;
    }

    /**
     * The write order must match the parcel constructor field for field; adding a field means
     * inserting it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(price);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeLong(lastModified != null ? lastModified.getTime() : -1L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild products from a parcel, including arrays of them.
     */
    public static final Creator<TransitTicketingProduct> CREATOR = new Creator<TransitTicketingProduct>() {
        @Override
        public TransitTicketingProduct createFromParcel(Parcel in) {
            return new TransitTicketingProduct(in);
        }

        @Override
        public TransitTicketingProduct[] newArray(int size) {
            return new TransitTicketingProduct[size];
        }
    };
}
