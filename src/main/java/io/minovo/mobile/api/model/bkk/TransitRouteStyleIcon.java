/*
 * Holds the icon part of a route style: a type, a text with its color, and an optional flag.
 * Lombok supplies accessors, equals, hashCode, toString and the constructors, and the Parcelable
 * methods let Android copy the object between components.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data()
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@NoArgsConstructor()
public class TransitRouteStyleIcon implements Parcelable {

    // Transit Route Style Icon
    public String type;
    public String text;
    public String textColor;
    public boolean optional;


    // Parcelable logic
    public TransitRouteStyleIcon(Parcel in) {
        type = in.readString();
        text = in.readString();
        textColor = in.readString();
        optional = (boolean) in.readValue(Boolean.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(textColor);
        // The boolean is boxed and written with writeValue, which stores a type tag ahead of it,
        // so the constructor reads it back with readValue rather than a plain read.
        dest.writeValue(optional);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<TransitRouteStyleIcon> CREATOR = new Parcelable.Creator<TransitRouteStyleIcon>() {
        @Override
        public TransitRouteStyleIcon createFromParcel(Parcel in) {
            return new TransitRouteStyleIcon(in);
        }

        @Override
        public TransitRouteStyleIcon[] newArray(int size) {
            return new TransitRouteStyleIcon[size];
        }
    };
}
