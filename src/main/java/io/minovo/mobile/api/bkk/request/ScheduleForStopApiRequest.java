/*
 * Describes a schedule request for one stop: stopId is required, and serviceDate and
 * onlyDepartures are optional query parameters. TransitSchedule is passed to the superclass as the
 * response entry type. A 404 maps to a stop-specific error message, while every other case is left
 * to the superclass. The fields are parcelled after the superclass state, in the order the Parcel
 * constructor reads them.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitSchedule;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ScheduleForStopApiRequest extends EntryBKKApiRequest<TransitSchedule> {

	public static final Parcelable.Creator<ScheduleForStopApiRequest> CREATOR = new Parcelable.Creator<ScheduleForStopApiRequest>() {
		@Override
		public ScheduleForStopApiRequest createFromParcel(Parcel source) {
			return new ScheduleForStopApiRequest(source);
		}

		@Override
		public ScheduleForStopApiRequest[] newArray(int size) {
			return new ScheduleForStopApiRequest[size];
		}
	};

	public String stopId;
	/**
	 * Sent under the query name "date", not "serviceDate".
	 */
	public String serviceDate;
	/**
	 * Sent only when true; false adds no parameter.
	 */
	public boolean onlyDepartures;

	public ScheduleForStopApiRequest() {
		super(TransitSchedule.class);
	}

	public ScheduleForStopApiRequest(Parcel in) {
		super(in);
		stopId = in.readString();
		serviceDate = in.readString();
		onlyDepartures = in.readByte() != 0;
	}

	@Override
	@StringRes
	public int resolveErrorRes(TransitResponse<TransitEntryWithReferences<TransitSchedule>> response) {
		// A null response, or any code other than 404, falls through to the superclass mapping.
		if (response != null) {
			if (response.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				return R.string.api_error_stop_404;
			}
		}
		return super.resolveErrorRes(response);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getName() {
		return "schedule-for-stop";
	}

	@Override
	public String getEndpointPath() {
		return "ws/mobile/api/where/schedule-for-stop.json";
	}

	@Override
	public void appendQueryParameters(Uri.Builder uriBuilder) throws MalformedURLException {
		// A missing stopId throws MalformedURLException. For example, stopId "S", serviceDate null
		// and onlyDepartures true give "stopId=S&onlyDepartures=true".
		if (stopId == null) {
			throw new MalformedURLException("Missing parameter: stopId");
		}
		uriBuilder.appendQueryParameter("stopId", stopId);
		if (serviceDate != null) {
			uriBuilder.appendQueryParameter("date", serviceDate);
		}
		if (onlyDepartures) {
			uriBuilder.appendQueryParameter("onlyDepartures", "true");
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.stopId);
		dest.writeString(this.serviceDate);
		// The boolean is stored as byte 1 or 0, and the constructor reads any non-zero byte as
		// true.
		dest.writeByte(this.onlyDepartures ? (byte) 1 : (byte) 0);
	}
}
