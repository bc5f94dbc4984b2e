/*
 * Fetches point-of-interest locations as GeoJSON, stores them in the local POI cache and answers
 * with only the cached locations inside the requested lat/lon box. execute builds the URL from the
 * configured POI server plus language and type parameters, adds If-Modified-Since from the cache's
 * last sync time and optional credentials, then runs the call on the legacy OkHttp client.
 * parseResponse turns a 2xx body into a TransitPoi through parseGeoJson, while any other status
 * yields an empty response carrying that code. After a non-error reply the cache is refreshed and
 * then queried for the bounds; after a 304 the cache is queried as it stands and the code is
 * rewritten to 200.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.EmptyResultSetException;

import com.cocoahero.android.geojson.Feature;
import com.cocoahero.android.geojson.FeatureCollection;
import com.cocoahero.android.geojson.GeoJSON;
import com.cocoahero.android.geojson.GeoJSONObject;
import com.cocoahero.android.geojson.Point;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.minovo.mobile.App;
import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.exceptions.CanceledException;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.poi.OpeningException;
import io.minovo.mobile.api.model.poi.OpeningHours;
import io.minovo.mobile.api.model.poi.OpeningPeriod;
import io.minovo.mobile.api.model.poi.PoiType;
import io.minovo.mobile.api.model.poi.TransitPoi;
import io.minovo.mobile.api.model.poi.TransitPoiLocation;
import io.minovo.mobile.api2.ApiClients;
import io.minovo.mobile.cache.CacheManager;
import io.minovo.mobile.cache.poi.PoiCache;
import io.minovo.mobile.config.base.Auth;
import io.minovo.mobile.utils.IOUtils;
import io.minovo.mobile.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = false)
public class PoiLocationsApiRequest extends ApiRequest<TransitEntryWithReferences<TransitPoi>> {

	/**
	 * Shared by the If-Modified-Since header and the Last-Modified parsing, so both use one
	 * pattern; Locale.UK keeps day and month names in English whatever the device language is.
	 */
	public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.UK);

	public static final Parcelable.Creator<PoiLocationsApiRequest> CREATOR = new Parcelable.Creator<PoiLocationsApiRequest>() {
		public PoiLocationsApiRequest createFromParcel(Parcel source) {
			return new PoiLocationsApiRequest(source);
		}

		public PoiLocationsApiRequest[] newArray(int size) {
			return new PoiLocationsApiRequest[size];
		}
	};

	/**
	 * The four bounding values are never sent to the server; they are passed unchanged to the
	 * cache query after each fetch.
	 */
	@Getter
	public Double lat;
	@Getter
	public Double lon;
	@Getter
	public Double latSpan;
	@Getter
	public Double lonSpan;
	/**
	 * Must be non-null before buildUrl runs, since every element becomes its own repeated "type"
	 * query parameter.
	 */
	@Getter
	public List<PoiType> types;

	@Override
	public boolean isUninterruptible() {
		return false;
	}

	/**
	 * The base is the POI API URL plus "/geojson". The query is collected first, then scheme,
	 * authority and path are copied from the base, so any query on the base URL is dropped. For
	 * example, types [A, B] give "?language=<locale id>&type=A&type=B".
	 */
	public URL buildUrl() throws MalformedURLException {
		URL requestUrl = new URL(App.getInstance().getApiServer().getPoiApiUrl().url + '/' + getFormat());
		Uri.Builder parametersBuilder = new Uri.Builder();

		// Append all parameters
		parametersBuilder.appendQueryParameter("language", App.getInstance().getLocaleId());
		for (PoiType type : types) {
			parametersBuilder.appendQueryParameter("type", type.toString());
		}

		// Build with data of the request URL
		parametersBuilder.scheme(requestUrl.getProtocol());
		// The encoded setters take the already-encoded parts of the URL as they are, so they are
		// not percent-encoded a second time.
		parametersBuilder.encodedAuthority(requestUrl.getAuthority());
		parametersBuilder.encodedPath(requestUrl.getPath());

		return new URL(parametersBuilder
				.build()
				.toString());
	}

	@Override
	public String getName() {
		return getFormat();
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public void setLatSpan(Double latSpan) {
		this.latSpan = latSpan;
	}

	public void setLonSpan(Double lonSpan) {
		this.lonSpan = lonSpan;
	}

	public void setTypes(List<PoiType> type) {
		this.types = type;
	}

	/**
	 * writeValue accepts null Doubles and the list; the order here must match the reads in the
	 * Parcel constructor exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(this.lat);
		dest.writeValue(this.lon);
		dest.writeValue(this.latSpan);
		dest.writeValue(this.lonSpan);
		dest.writeValue(this.types);
	}

	public PoiLocationsApiRequest(Parcel in) {
		super(in);
		this.lat = (Double) in.readValue(Double.class.getClassLoader());
		this.lon = (Double) in.readValue(Double.class.getClassLoader());
		this.latSpan = (Double) in.readValue(Double.class.getClassLoader());
		this.lonSpan = (Double) in.readValue(Double.class.getClassLoader());
		// The list comes back through an unchecked cast; PoiType's class loader lets readValue
		// rebuild its elements.
		this.types = (List<PoiType>) in.readValue(PoiType.class.getClassLoader());
	}

	/**
	 * Returns null when the URL cannot be built or when anything after that fails (cancellation,
	 * network error, GeoJSON or JSON errors), so callers must handle a null result.
	 */
	@Override
	public TransitResponse<TransitEntryWithReferences<TransitPoi>> execute() {
		URL url;
		try {
			url = buildUrl();
		} catch (IOException fullParseOrResolveError) {
			LogUtils.logWarningWithThrowable(ApiResourceService.logTag, "Failed to parse resource:",
					fullParseOrResolveError);
			return null;
		}

		final Request.Builder builder = new Request.Builder();
		builder.url(url);

		// Add headers to request
		try {
			// blockingGet waits for the cache on the calling thread. An empty cache raises
			// EmptyResultSetException, and the request is then sent without the conditional
			// header.
			Date lastSync = CacheManager.getInstance().getPoiCache().getLastSyncTime().blockingGet();
			builder.addHeader("If-Modified-Since", httpDateFormat.format(lastSync));
		} catch (EmptyResultSetException e) {
			// empty cache, but that's ok
		} catch (Exception e) {
			LogUtils.logErrorWithThrowable("PoiLocationApiRequest", "Failed to get last sync time", e);
		}

		// Credentials come from the static API entry, not from the POI entry used for the URL.
		final Auth credentials = App.getInstance().getApiServer().getStaticApiUrl().auth;
		if (credentials != null) {
			builder.header("Authorization", credentials.getCredentials());
		}

		final Request request = builder.build();
		final Call call = ApiClients.getLegacyHttpClient().newCall(request);
		TransitResponse<TransitEntryWithReferences<TransitPoi>> response;
		try {
			LogUtils.logInfo(ApiResourceService.logTag, "Fetching resource: " + url);

			final Response httpResponse;
			try {
				// Runs the call synchronously through the Firebase Performance wrapper, which
				// records the network request.
				httpResponse = FirebasePerfOkHttpClient.execute(call);
			} catch (IOException e) {
				// A cancelled call becomes CanceledException; any other I/O failure starts the
				// connection message before it is rethrown. Both end in the outer catch and return
				// null.
				if (call.isCanceled()) {
					throw new CanceledException();
				}
				App.getInstance().startConnectionMessageThread();
				throw e;
			}
			response = parseResponse(httpResponse);

			// Process data and refresh database
			if (!response.isError()) {
				PoiCache poiCache = CacheManager.getInstance().getPoiCache();
				poiCache.refresh(response);

				// Query locations in bounds
				List<TransitPoiLocation> locationsInBounds =
						poiCache.getLocationsInBounds(lat, lon, latSpan, lonSpan).blockingGet();

				TransitPoi responseData =
						new TransitPoi();
				responseData.setLocations(locationsInBounds);
				response.getData().setEntry(responseData);
			} else if (response.getCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
				LogUtils.logWarning(ApiResourceService.logTag, "RESPONSE_NOT_MODIFIED");
				PoiCache poiCache = CacheManager.getInstance().getPoiCache();
				List<TransitPoiLocation> locationsInBounds =
						poiCache.getLocationsInBounds(lat, lon, latSpan, lonSpan).blockingGet();

				response.getData().setEntry(new TransitPoi(locationsInBounds));
				response.setCode(HttpURLConnection.HTTP_OK);
			}

			return response;
		} catch (Exception fullParseOrResolveError) {
			LogUtils.logWarning(ApiResourceService.logTag, "Failed to parse resource:" + fullParseOrResolveError);
			return null;
		}
	}

	public final TransitResponse<TransitEntryWithReferences<TransitPoi>> parseResponse(Response response) throws IOException, JSONException {
		// Any HTTP reply, successful or not, stops the connection message.
		App.getInstance().stopConnectionMessageThread();
		// isSuccessful covers 200–299; anything else, such as 304 or 404, closes the response and
		// returns its real code with an empty entry.
		if (!response.isSuccessful()) {
			response.close();
			return new TransitResponse<>(0, response.code(), "", "",
					System.currentTimeMillis(), new TransitEntryWithReferences<>());
		}

		// Parse response
		final InputStream is = response.body().byteStream();
		try {
			// parseGeoJson casts the result to FeatureCollection; any other GeoJSON type throws
			// ClassCastException, which execute catches.
			TransitPoi data = parseGeoJson(GeoJSON.parse(is));

			// Parse last-modified date
			final String lastModified = response.headers().get("last-modified");

			// Without the header, the data keeps no last-modified date.
			if (lastModified != null) {
				data.setLastModified(httpDateFormat.parse(lastModified));
			}

			TransitEntryWithReferences<TransitPoi> result = new TransitEntryWithReferences<>();
			result.setEntry(data);
			return new TransitResponse<>(0, HttpURLConnection.HTTP_OK, "OK", "",
					System.currentTimeMillis(), result);
		} catch (ParseException e) {
			LogUtils.logErrorWithThrowable("PoiLocationApiRequest", "Failed to parse pois", e);
			return new TransitResponse<>(0, response.code(), "", "",
					System.currentTimeMillis(), new TransitEntryWithReferences<>());
		} finally {
			// Closes the body stream on every path, including exceptions that pass to the caller.
			IOUtils.closeQuietly(is);
		}
	}

	/**
	 * Each feature needs string id, name, description and type plus boolean operational, or the
	 * getters throw JSONException. openingHours is optional, but when present it needs both a
	 * periods and an exceptions array. The geometry must be a Point.
	 */
	public final TransitPoi parseGeoJson(GeoJSONObject featureCollection) throws JSONException {
		List<TransitPoiLocation> locations = new ArrayList<>();
		List<Feature> features = ((FeatureCollection) featureCollection).getFeatures();

		for (Feature poi : features) {
			String id = poi.getProperties().getString("id");
			String name = poi.getProperties().getString("name");
			String description = poi.getProperties().getString("description");
			Boolean operational = poi.getProperties().getBoolean("operational");
			PoiType type = PoiType.fromString(poi.getProperties().getString("type"));

			JSONObject openingHoursData = null;
			// isNull is true both for a missing key and for an explicit JSON null, and either
			// leaves openingHours null.
			if (!poi.getProperties().isNull("openingHours")) {
				openingHoursData = poi.getProperties().getJSONObject("openingHours");
			}
			OpeningHours openingHours = null;
			if (openingHoursData != null) {
				openingHours = new OpeningHours();
				JSONArray periodsJSON = openingHoursData.getJSONArray("periods");
				List<OpeningPeriod> periods = new ArrayList<>();
				for (int i = 0; i < periodsJSON.length(); i++) {
					JSONObject currentPeriodJSON = periodsJSON.getJSONObject(i);
					OpeningPeriod currentPeriod = new OpeningPeriod();
					currentPeriod.setFrom(currentPeriodJSON.getInt("from"));
					currentPeriod.setTo(currentPeriodJSON.getInt("to"));
					// valueOf needs the exact enum constant name; any other day string throws
					// IllegalArgumentException.
					currentPeriod.setDay(OpeningHours.DayOfWeek.valueOf(currentPeriodJSON.getString("day")));
					periods.add(currentPeriod);
				}
				JSONArray exceptionsJSON = openingHoursData.getJSONArray("exceptions");
				List<OpeningException> exceptions = new ArrayList<>();
				for (int i = 0; i < exceptionsJSON.length(); i++) {
					JSONObject currentExceptionJSON = exceptionsJSON.getJSONObject(i);
					OpeningException currentException = new OpeningException();
					currentException.setFrom(currentExceptionJSON.getInt("from"));
					currentException.setTo(currentExceptionJSON.getInt("to"));
					currentException.setDate(currentExceptionJSON.getString("date"));
					exceptions.add(currentException);
				}
				openingHours.setPeriods(periods);
				openingHours.setExceptions(exceptions);
			}

			// The geometry is cast to Point; a line or polygon feature throws ClassCastException
			// and aborts the whole parse.
			double lat = ((Point) poi.getGeometry()).getPosition().getLatitude();
			double lon = ((Point) poi.getGeometry()).getPosition().getLongitude();

			locations.add(new TransitPoiLocation(id, name, description, operational, type, lat, lon, openingHours));
		}

		return new TransitPoi(locations);
	}

	/**
	 * The same string serves as the URL path suffix and as the request name.
	 */
	public final String getFormat() {
		return "geojson";
	}
}
