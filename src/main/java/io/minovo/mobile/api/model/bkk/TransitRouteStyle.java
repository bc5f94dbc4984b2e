/*
 * Holds a route's display style: a color, an icon, a string map of vehicle icons and a group
 * number. Lombok generates accessors, equals, hashCode, toString and the two constructors, and the
 * Parcelable methods let Android copy the object between components.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data()
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@NoArgsConstructor()
public class TransitRouteStyle implements Parcelable {

    // Route Style
    public String color;
    public TransitRouteStyleIcon icon;
    public HashMap<String, String> vehicleIcon;
    public int groupId;


    // Parcelable logic
    public TransitRouteStyle(Parcel in) {
        color = in.readString();
        icon = in.readParcelable(TransitRouteStyleIcon.class.getClassLoader());
        // The map travels as a Serializable, so it comes back through Java serialization and is
        // cast to HashMap.
        vehicleIcon = (HashMap) in.readSerializable();
        groupId = in.readInt();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        // The icon is written as a Parcelable with its class name, so the constructor reads it
        // back with TransitRouteStyleIcon's class loader.
        dest.writeParcelable(icon, 0);
        dest.writeSerializable(vehicleIcon);
        dest.writeInt(groupId);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<TransitRouteStyle> CREATOR = new Parcelable.Creator<TransitRouteStyle>() {
        @Override
        public TransitRouteStyle createFromParcel(Parcel in) {
            return new TransitRouteStyle(in);
        }

        @Override
        public TransitRouteStyle[] newArray(int size) {
            return new TransitRouteStyle[size];
        }
    };
}
