/*
 * Builds reverse geocoding requests that send a coordinate, a result type and an optional session
 * id to the reverse geocoder endpoint. The base class builds the URL from appendParams, executes
 * the call and parses ReverseGeocodeEntry results. Only query is carried through parceling.
 */
package io.minovo.mobile.api.places.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.App;
import io.minovo.mobile.api.model.places.ReverseGeocodeEntry;
import io.minovo.mobile.config.base.UrlWithAuth;
import io.minovo.mobile.utils.BKKUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ReverseGeocodeRequest extends BasePlacesApiRequest<ReverseGeocodeEntry> {

   @Override
   public String getName() {
      return "reverse";
   }

   public String query;
   public LatLng latLng;
   /**
    * Read from the app's current search mode each time an instance is constructed, including
    * construction from a Parcel, since this field is not parceled.
    */
   public String type = App.getInstance().getSearchMode();
   public String session;

   public ReverseGeocodeRequest() {
      super(ReverseGeocodeEntry.class);
   }

   @Override
   public UrlWithAuth getApiUrl() {
      return App.getInstance().getApiServer().getReverseGeocoderApiUrl();
   }

   @Override
   public void appendParams(final Uri.Builder uritemp) {
      uritemp.appendPath("reverse");
      uritemp.appendQueryParameter("mobile", "true");

      // type is appended without a null check, unlike the coordinate and the session.
      uritemp.appendQueryParameter("type", this.type);

      if (latLng != null) {
         // Coordinates are formatted by BKKUtils.formatCoordinate and added only when latLng is
         // set.
         uritemp.appendQueryParameter("lat", BKKUtils.formatCoordinate(latLng.latitude));
         uritemp.appendQueryParameter("lon", BKKUtils.formatCoordinate(latLng.longitude));
      }

      if (session != null) {
         uritemp.appendQueryParameter("session", this.session);
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      // query is parceled after the superclass fields, though appendParams does not send it.
      out.writeString(this.query);
   }

   public ReverseGeocodeRequest(Parcel in) {
      super(in);
      this.query = in.readString();
   }

   public static final Parcelable.Creator<ReverseGeocodeRequest> CREATOR = new Parcelable.Creator<ReverseGeocodeRequest>() {
      @Override
      public ReverseGeocodeRequest createFromParcel(Parcel source) {
         return new ReverseGeocodeRequest(source);
      }

      @Override
      public ReverseGeocodeRequest[] newArray(int size) {
         return new ReverseGeocodeRequest[size];
      }
   };
}
