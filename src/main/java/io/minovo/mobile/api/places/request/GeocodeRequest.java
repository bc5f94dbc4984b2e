/*
 * Builds forward geocoding requests: a search text plus optional map bounds, result limit, result
 * categories and session id become query parameters on the geocoder endpoint. The base class turns
 * these parameters into the URL, runs the call and parses GeocodeEntry results. Lombok generates
 * accessors, and equals, hashCode and toString that include the superclass state.
 */
package io.minovo.mobile.api.places.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLngBounds;

import io.minovo.mobile.App;
import io.minovo.mobile.api.model.places.GeocodeEntry;
import io.minovo.mobile.config.base.UrlWithAuth;
import io.minovo.mobile.utils.BKKUtils;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class GeocodeRequest extends BasePlacesApiRequest<GeocodeEntry> {

    /**
     * Preset category lists for types. Each entry is sent as a separate types parameter.
     */
    public static final List<String> ALL_TYPES = Arrays.asList("places", "stops", "routes", "vehicles");
    public static final List<String> NON_VEHICLE_TYPES = Arrays.asList("places", "stops", "routes");
    public static final List<String> PLACES_ONLY = Collections.singletonList("places");

    public GeocodeRequest() {
        super(GeocodeEntry.class);
    }

    public String query;
    public LatLngBounds visibleBounds;
    public Integer limit;
    public List<String> types;
    public String session;

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty already treats null as empty, so a valid request needs a query of at
        // least one character.
        return this.query != null && !TextUtils.isEmpty(this.query);
    }

    @Override
    public String getName() {
        return "geocode";
    }

    @Override
    public void appendParams(final Uri.Builder uritemp) throws MalformedURLException {
        // Appended after the base URL's path, ahead of all parameters.
        uritemp.appendPath("geocode");
        uritemp.appendQueryParameter("mobile", "true");

        if (query != null) {
            uritemp.appendQueryParameter("q", query);
        }

        if (visibleBounds != null) {
            // The bounds are sent as four edges: north and east come from the northeast corner,
            // south and west from the southwest corner.
            uritemp.appendQueryParameter("north", BKKUtils.formatCoordinate(visibleBounds.northeast.latitude));
            uritemp.appendQueryParameter("east", BKKUtils.formatCoordinate(visibleBounds.northeast.longitude));
            uritemp.appendQueryParameter("south", BKKUtils.formatCoordinate(visibleBounds.southwest.latitude));
            uritemp.appendQueryParameter("west", BKKUtils.formatCoordinate(visibleBounds.southwest.longitude));
        }

        if (limit != null) {
            uritemp.appendQueryParameter("limit", String.valueOf(limit));
        }

        if (types == null) {
            // A null types list makes buildUrl fail, so execute logs the failure and returns null.
            // An empty list is allowed and simply sends no types parameter.
            throw new MalformedURLException("Types is not set for GeocodeRequest");
        }

        if (!types.isEmpty()) {
            for (String t : types) {
                // Each category repeats the key. For NON_VEHICLE_TYPES this gives
                // types=places&types=stops&types=routes.
                uritemp.appendQueryParameter("types", t);
            }
        }

        if (this.session != null) {
            uritemp.appendQueryParameter("session", this.session);
        }
    }

    @Override
    public UrlWithAuth getApiUrl() {
        return App.getInstance().getApiServer().getGeocoderApiUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Only query is parceled, so a request rebuilt from a Parcel has null bounds, limit, types
        // and session. types must be set again before it can execute.
        out.writeString(this.query);
    }

    public GeocodeRequest(Parcel in) {
        super(in);
        this.query = in.readString();
    }

    /**
     * Recreates requests through the Parcel constructor, which reads the superclass fields and
     * then query.
     */
    public static final Parcelable.Creator<GeocodeRequest> CREATOR = new Parcelable.Creator<GeocodeRequest>() {
        @Override
        public GeocodeRequest createFromParcel(Parcel source) {
            return new GeocodeRequest(source);
        }

        @Override
        public GeocodeRequest[] newArray(int size) {
            return new GeocodeRequest[size];
        }
    };
}
