/*
 * Describes a route-details request: routeId is required, and related and date are optional query
 * parameters. TransitRouteDetails is passed to the superclass as the response entry type. A 404
 * maps to a route-specific error message, while every other case is left to the superclass. The
 * fields are parcelled after the superclass state, in the order the Parcel constructor reads them.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class RouteDetailsApiRequest extends EntryBKKApiRequest<TransitRouteDetails> {

	public static final Parcelable.Creator<RouteDetailsApiRequest> CREATOR = new Parcelable.Creator<RouteDetailsApiRequest>() {
		@Override
		public RouteDetailsApiRequest createFromParcel(Parcel source) {
			return new RouteDetailsApiRequest(source);
		}

		@Override
		public RouteDetailsApiRequest[] newArray(int size) {
			return new RouteDetailsApiRequest[size];
		}
	};

	public String routeId;
	public String date;
	/**
	 * Sent only when true; false adds no parameter at all.
	 */
	public boolean related;

	public RouteDetailsApiRequest() {
		super(TransitRouteDetails.class);
	}

	public RouteDetailsApiRequest(Parcel in) {
		super(in);
		routeId = in.readString();
		date = in.readString();
		related = in.readByte() != 0;
	}

	@Override
	public String getName() {
		return "route-details";
	}

	@Override
	public String getEndpointPath() {
		return "ws/mobile/api/where/route-details.json";
	}

	@Override
	public int getTimeoutMillis() {
		// Sixty seconds.
		return 60000;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	@StringRes
	public int resolveErrorRes(TransitResponse<TransitEntryWithReferences<TransitRouteDetails>> response) {
		// A null response, or any code other than 404, falls through to the superclass mapping.
		if (response != null) {
			if (response.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				return R.string.api_error_route_404;
			}
		}
		return super.resolveErrorRes(response);
	}

	@Override
	public void appendQueryParameters(Uri.Builder uriBuilder) throws MalformedURLException {
		// A missing routeId throws MalformedURLException instead of building a request. For
		// example, routeId "X", related true and date null give "routeId=X&related=true".
		if (routeId == null) {
			throw new MalformedURLException("Missing parameter: routeId");
		}
		uriBuilder.appendQueryParameter("routeId", routeId);
		if (related) {
			uriBuilder.appendQueryParameter("related", "true");
		}
		if (date != null) {
			uriBuilder.appendQueryParameter("date", date);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.routeId);
		dest.writeString(this.date);
		// The boolean is stored as byte 1 or 0, and the constructor reads any non-zero byte as
		// true.
		dest.writeByte(this.related ? (byte) 1 : (byte) 0);
	}
}
