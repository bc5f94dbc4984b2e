package io.minovo.mobile.api.model.google;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Holds info about a component of an address, such as the street name or the ZIP code.
 * Here we are interested in the longName of the following types:
 * route       - the street name of the address
 * postal_code - the ZIP code of the address
 * locality    - the name of the city / city part / town
 */
@NoArgsConstructor
@Data
public class PlaceAddressComponent implements Parcelable {
    public String shortName;
    public String longName;
    public List<String> types;



    /**
     * Reads the fields in the order writeToParcel writes them: shortName, longName, types. Any
     * change must be made to both methods.
     */
    public PlaceAddressComponent(Parcel in) {
        shortName = in.readString();
        longName = in.readString();
        types = in.createStringArrayList();
    }

    public static final Creator<PlaceAddressComponent> CREATOR = new Creator<PlaceAddressComponent>() {
        @Override
        public PlaceAddressComponent createFromParcel(Parcel in) {
            return new PlaceAddressComponent(in);
        }

        @Override
        public PlaceAddressComponent[] newArray(int size) {
            return new PlaceAddressComponent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortName);
        dest.writeString(longName);
        // Writes the list in the form that createStringArrayList reads back in the Parcel
        // constructor.
        dest.writeStringList(types);
    }
}
