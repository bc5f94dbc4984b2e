/*
 * Holds the details of a place, either restored from a Parcel, built from an Android geocoder
 * Address, or filled field by field through its public members. The Address constructor picks a
 * name, description and formatted address from the most specific non-empty address parts and
 * stores the coordinates directly, and getLatLng falls back to the geometry when none were stored.
 * createCustomName derives a title and subtitle from the address components, and getCustomName
 * caches that pair.
 */
package io.minovo.mobile.api.model.google;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.utils.BKKUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class PlaceDetails implements Parcelable {
    public List<String> htmlAttributions;
    public List<PlaceAddressComponent> addressComponents;
    public String formattedAddress;
    public PlaceGeometry geometry;
    public String description;
    public String name;
    public List<String> types;

    /**
     * Set only by the Address constructor or a Parcel. When it is null, getLatLng reads the
     * geometry instead.
     */
    private LatLng latLng;

    /**
     * Filled lazily by getCustomName and not written to the Parcel, so an unparcelled instance
     * computes it again.
     */
    private PlaceDetailsName customName;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other misreads every later field.
     */
    public PlaceDetails(Parcel in) {
        htmlAttributions = in.createStringArrayList();
        addressComponents = in.createTypedArrayList(PlaceAddressComponent.CREATOR);
        formattedAddress = in.readString();
        geometry = in.readParcelable(PlaceGeometry.class.getClassLoader());
        name = in.readString();
        description = in.readString();
        types = in.createStringArrayList();
        latLng = in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * Leaves addressComponents and types null, so createCustomName takes its early return for
     * these instances.
     */
    public PlaceDetails(Address address) {


        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

        String description = "";
        String formattedAddress = "";

        // The feature name becomes the name only when it does not just repeat another address
        // part. For example, feature name "12" with thoroughfare "Main" and subThoroughfare "12"
        // falls to the next branch, giving name "Main 12" and description "Main". Only this first
        // branch starts formattedAddress with the street and house number.
        if (!TextUtils.isEmpty(address.getFeatureName()) && !findIn(address.getFeatureName(), address.getThoroughfare(), address.getSubThoroughfare(), address.getPostalCode(), address.getSubLocality(), address.getLocality(), address.getSubAdminArea(), address.getCountryName())) {
            setName(address.getFeatureName());
            description = address.getFeatureName();
            formattedAddress += !TextUtils.isEmpty(address.getThoroughfare()) ? address.getThoroughfare() + (TextUtils.isEmpty(address.getSubThoroughfare()) ? "" : " " + address.getSubThoroughfare()) : "";
        } else if (!TextUtils.isEmpty(address.getThoroughfare())) {
            description = address.getThoroughfare();
            setName(address.getThoroughfare() + (TextUtils.isEmpty(address.getSubThoroughfare()) ? "" : " " + address.getSubThoroughfare()));
            setDescription(address.getThoroughfare());
        } else if (!TextUtils.isEmpty(address.getSubLocality())) {
            description = address.getSubLocality();
            setName(address.getSubLocality());
        } else {
            // No name is set here. The description falls back from locality to admin area, then
            // country, and finally the formatted coordinates.
            description = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality() : (!TextUtils.isEmpty(address.getAdminArea()) ? address.getAdminArea() : (!TextUtils.isEmpty(address.getCountryName()) ? address.getCountryName() : BKKUtils.formatLatLng(latLng)));
        }
        // With an empty street part, postal code "1051" and locality "Budapest" give "1051
        // Budapest", because a space is added only after existing text.
        formattedAddress += !TextUtils.isEmpty(address.getPostalCode()) ? (formattedAddress.isEmpty() ? "" : " ") + address.getPostalCode() : "";
        // Without locality or country the coordinates replace the whole address
        formattedAddress = !TextUtils.isEmpty(address.getLocality()) ? formattedAddress + (formattedAddress.isEmpty() ? "" : " ") + address.getLocality() : (!TextUtils.isEmpty(address.getCountryName()) ? formattedAddress + (formattedAddress.isEmpty() ? "" : " ") + address.getCountryName() : BKKUtils.formatLatLng(latLng));
        setDescription(description);
        setFormattedAddress(formattedAddress);
        setLatLng(latLng);
    }

    /**
     * True if the needle matches any entry, using BKKUtils.equalsSafe. Entries are passed on as
     * they are, including null.
     */
    private boolean findIn(String needle, String... haystack) {
        for (String h : haystack) {
            if (BKKUtils.equalsSafe(needle, h)) {
                return true;
            }
        }
        return false;
    }

    public static final Creator<PlaceDetails> CREATOR = new Creator<PlaceDetails>() {
        @Override
        public PlaceDetails createFromParcel(Parcel in) {
            return new PlaceDetails(in);
        }

        @Override
        public PlaceDetails[] newArray(int size) {
            return new PlaceDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(htmlAttributions);
        dest.writeTypedList(addressComponents);
        dest.writeString(formattedAddress);
        dest.writeParcelable(geometry, 0);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeStringList(types);
        dest.writeParcelable(latLng, 0);
    }

    /**
     * Returns the name over formattedAddress, or formattedAddress alone, when there are no
     * components. Otherwise each component is keyed by its first type, with later duplicates
     * overwriting earlier ones, and a non-empty description wins outright as the title.
     */
    public PlaceDetailsName createCustomName() {
        Map<String, String> mAddress = new HashMap<>();

        StringBuilder customNameSb = new StringBuilder();
        StringBuilder customNameSubSb = new StringBuilder();

        if (addressComponents == null) {
            if (!TextUtils.isEmpty(name)) {
                return new PlaceDetailsName(name, formattedAddress);
            }
            return new PlaceDetailsName(formattedAddress, null);
        }

        for (PlaceAddressComponent placeAddress : addressComponents) {
            mAddress.put(placeAddress.getTypes().get(0), placeAddress.getLongName());
        }

        // Builds "postal locality, route number.", such as "1051 Budapest, Nádor utca 7.", from
        // whichever of the four parts exist. This string is the subtitle for the returns at the
        // venue and own-type checks.
        if (mAddress.containsKey("postal_code")) {
            customNameSb.append(mAddress.get("postal_code"));
        }
        if (mAddress.containsKey("locality")) {
            if (customNameSb.length() > 0) {
                customNameSb.append(" ");
            }
            customNameSb.append(mAddress.get("locality"));
        }

        if (mAddress.containsKey("route")) {
            if (customNameSb.length() > 0) {
                customNameSb.append(", ");
            }
            customNameSb.append(mAddress.get("route"));
        }
        if (mAddress.containsKey("street_number")) {
            if (customNameSb.length() > 0) {
                customNameSb.append(" ");
            }
            customNameSb.append(mAddress.get("street_number"));
            customNameSb.append(".");
        }

        String shortName = description;
        if (!TextUtils.isEmpty(shortName)) {
            return new PlaceDetailsName(shortName, null);
        }

        if (mAddress.containsKey("route")) {

            // A place whose own first type is neither route nor street_address keeps its name as
            // title, with the assembled address as subtitle.
            if (!"route".equals(types.get(0)) && !"street_address".equals(types.get(0)) && !TextUtils.isEmpty(name)) {
                return new PlaceDetailsName(name, customNameSb.toString());
            }


            if (mAddress.containsKey("route")) {
                // For a street result the title is rebuilt as street and number, "Nádor utca 7.",
                // with "1051 Budapest", or the country when there is no locality, as subtitle.
                customNameSb = new StringBuilder();
                customNameSb.append(mAddress.get("route"));
                if (mAddress.containsKey("street_number")) {
                    customNameSb.append(" ");
                    customNameSb.append(mAddress.get("street_number"));
                    customNameSb.append(".");
                }

                if (mAddress.containsKey("postal_code")) {
                    customNameSubSb.append(mAddress.get("postal_code"));
                    customNameSubSb.append(" ");
                }

                if (mAddress.containsKey("locality")) {
                    customNameSubSb.append(mAddress.get("locality"));
                } else if (mAddress.containsKey("country")) {
                    customNameSubSb.append(mAddress.get("country"));
                }

            }

            return new PlaceDetailsName(customNameSb.toString(), customNameSubSb.toString());
        }

        // When the place's own first type names a component, such as a locality result, that
        // component's long name is the title.
        if (mAddress.containsKey(types.get(0))) {
            return new PlaceDetailsName(mAddress.get(types.get(0)), customNameSb.toString());
        }

        if (!TextUtils.isEmpty(name)) {
            return new PlaceDetailsName(name, formattedAddress);
        }

        return new PlaceDetailsName(formattedAddress, null);
    }


    /**
     * Stored coordinates win. Otherwise they come from the geometry's location.
     */
    public LatLng getLatLng() {
        if (latLng != null) {
            return latLng;
        }
        return getGeometry().getLocation().getLatLng();
    }

    /**
     * Computes the name once and then reuses it, so later field changes do not refresh it.
     */
    public PlaceDetailsName getCustomName() {
        if (customName != null) {
            return customName;
        }
        customName = createCustomName();
        return customName;
    }

    /**
     * Expands "u.," to "utca,", removes the name from formattedAddress and collapses empty comma
     * segments. The ", ," replacement runs twice because replace does not rescan its output: ", ,
     * ," becomes ", ," after one pass and "," after two. The regex then reorders "Nádor utca, 1051
     * Hungary" into "1051 Nádor utca".
     */
    private void fixupPlaceNames() {
        setFormattedAddress(getFormattedAddress().replace("u.,", "utca,"));
        setFormattedAddress(getFormattedAddress().replace(getName(),""));
        setFormattedAddress(getFormattedAddress().replace(", ,", ","));
        setFormattedAddress(getFormattedAddress().replace(", ,", ","));
        setFormattedAddress(getFormattedAddress().replaceAll("^([^,]+), (\\d+) (?:Hungary|Magyarország)$", "$2 $1"));
    }


    @AllArgsConstructor
    public static class PlaceDetailsName {
        public String name;
        public String subName;

        public CharSequence createTextSpan() {
            return BKKUtils.formatTitleWithSubtitle(name, subName);
        }

        @Override
        public String toString() {
            return BKKUtils.joinWithComma(name, subName);
        }
    }

}
