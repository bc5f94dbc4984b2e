/*
 * Base for the transit API requests: it builds the full URL from the configured base, shared query
 * parameters and a subclass's own, sends it with OkHttp and parses the JSON body into a
 * TransitResponse. execute drives the whole path, from buildUrl through the HTTP call to
 * parseResponse, parseStream and parseJson, and turns failures into exceptions or a null result.
 * The call and cancelRequested fields are shared with isUninterruptible, which another thread can
 * invoke to stop a request in flight. listMode, entryClass and references are carried across
 * Parcels.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.App;
import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.exceptions.ApiResponseException;
import io.minovo.mobile.api.exceptions.CanceledException;
import io.minovo.mobile.api.exceptions.HTTPErrorApiResponseException;
import io.minovo.mobile.api.exceptions.ParseErrorException;
import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api2.ApiClients;
import io.minovo.mobile.config.base.Auth;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.IOUtils;
import io.minovo.mobile.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BKKApiRequest<T extends TransitEntityWithReferences<?>> extends ApiRequest<T> {
    /**
     * Passed with entryClass to TransitResponse.parseFromJson to decide how the body is read.
     */
    public final boolean listMode;
    public final Class entryClass;
    public String references;

    // Transient
    public transient Call call;
    /**
     * Records a cancel that arrives before the call exists. execute checks it once the call is
     * stored and clears it on exit.
     */
    public transient boolean cancelRequested;

    public BKKApiRequest(boolean listMode, Class entryClass) {
        this.listMode = listMode;
        this.entryClass = entryClass;
    }

    @Override
    public boolean isUninterruptible() {
        // The field is read once into a local so the check and the cancel act on the same Call
        // even if execute clears the field meanwhile. Returns true when a live call was cancelled,
        // and false when only the flag was set for execute to pick up.
        final Call currentCall = call;
        if (currentCall != null) {
            currentCall.cancel();
            return true;
        } else {
            cancelRequested = true;
            return false;
        }
    }

    /**
     * Subclasses return true to send through the trip planning client instead of the default one.
     */
    public boolean useAlternateClient() {
        return false;
    }

    /**
     * Runs before the Authorization override below, so an Authorization header set here is
     * replaced when auth is configured.
     */
    public void customizeRequest(Request.Builder requestBuilder) {
        // -- Interface hook.
    }

    @Override
    public TransitResponse<T> execute() {
        // -- Reset cancel flag.
        cancelRequested = false;

        URL url;

        try {
            url = buildUrl();
        } catch (IOException ex) {
            // A URL that cannot be built, such as a subclass's MalformedURLException for missing
            // parameters, ends the request with null and no network call.
            Log.w(ApiResourceService.logTag, "Failed to parse resource:", ex);
            return null;
        }

        Request.Builder requestBuilder = new Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer <token:accessToken>");
        customizeRequest(requestBuilder);

        // app server request config
        Auth auth = ApiResourceService.getAuthUrl().auth;
        if (auth != null) {
            // header replaces every earlier Authorization value, so the configured credentials
            // take the place of the default bearer header.
            requestBuilder.header("Authorization", auth.getCredentials())
                    .build();
        }

        Request request = requestBuilder.build();

        OkHttpClient client = useAlternateClient()
            ? ApiClients.getLegacyTripPlanningHttpClient()
            : ApiClients.getLegacyHttpClient();
        final Call requestCall = client.newCall(request);

        Response response = null;

        try {
            LogUtils.logInfo(ApiResourceService.logTag, "Fetching resource: " + url.toString());

            requestTime = System.currentTimeMillis();

            try {
                // The call is stored before the flag is checked. A cancel that came earlier is
                // seen through the flag, and one that comes later can find the call in the field.
                call = requestCall;
                if (cancelRequested) {
                    requestCall.cancel();
                }

                response = FirebasePerfOkHttpClient.execute(requestCall);
            } catch (IOException ex) {
                // An I/O failure on a cancelled call is reported as a cancellation. Other failures
                // start the connection message and are rethrown to the handlers below.
                if (requestCall.isCanceled()) {
                    throw new CanceledException();
                }

                App.getInstance().startConnectionMessageThread();
                throw ex;
            } finally {
                call = null;
            }

            // A cancel that lands after the response arrives still applies: the response is closed
            // and discarded.
            if (requestCall.isCanceled()) {
                response.close();
                throw new CanceledException();
            }

            // The body is parsed before the status check, so an HTTP error still carries whatever
            // TransitResponse the server sent.
            final TransitResponse<T> transitResponse = parseResponse(response);

            if (response.code() != 200) {
                throw new HTTPErrorApiResponseException("HTTP error", transitResponse, response.code());
            }

            return transitResponse;
        } catch (ApiResponseException ex) {
            throw ex;
        } catch (CanceledException ex) {
            throw ex;
        } catch (JsonParseException ex) {
            throw new ParseErrorException(response);
        } catch (InterruptedIOException ex) {
            if (cancelRequested) {
                throw new CanceledException();
            }

            App.getInstance().startConnectionMessageThread();
            Log.w(ApiResourceService.logTag, "Failed to parse resource:" + ex);
        } catch (IOException ex) {
            App.getInstance().startConnectionMessageThread();
            Log.w(ApiResourceService.logTag, "Failed to parse resource:" + ex);
        } catch (Exception ex) {
            Log.w(ApiResourceService.logTag, "Failed to parse resource:" + ex);
            ex.printStackTrace();
        } finally {
            // Clearing the flag on every exit keeps a leftover cancel from stopping the next
            // execute on this object.
            cancelRequested = false;
        }

        return null;
    }

    public TransitResponse<T> parseResponse(Response response) throws IOException {
        InputStream stream = response.body().byteStream();
        try {
            // Reaching the body means the server answered, so the connection message is stopped
            // before parsing.
            App.getInstance().stopConnectionMessageThread();
            return parseStream(stream);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    public URL buildUrl() throws MalformedURLException {
        URL baseUrl;
        // Only the scheme, authority and path of this base are kept; the query is built fresh
        // below.
        baseUrl = new URL(ApiResourceService.getAuthUrl().url + getEndpointPath());

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(baseUrl.getProtocol());
        uriBuilder.encodedAuthority(baseUrl.getAuthority());
        uriBuilder.encodedPath(baseUrl.getPath());

        uriBuilder.appendQueryParameter("key", ApiResourceService.getClientId());
        uriBuilder.appendQueryParameter("appVersion", App.appVersion);
        uriBuilder.appendQueryParameter("version", "4");

        // The device's last known position is sent when available and simply left out otherwise.
        LatLng latLng = LocationManager.getInstance().getLastLatLng();

        if (latLng != null) {
            uriBuilder.appendQueryParameter("clientLat", BKKUtils.formatCoordinate(latLng.latitude));
            uriBuilder.appendQueryParameter("clientLon", BKKUtils.formatCoordinate(latLng.longitude));
        }

        if (!TextUtils.isEmpty(references)) {
            uriBuilder.appendQueryParameter("references", references);
        }

        // Subclass parameters go last and may throw, which aborts the build.
        appendQueryParameters(uriBuilder);

        return new URL(uriBuilder.build().toString());
    }

    public abstract String getEndpointPath();

    public abstract void appendQueryParameters(Uri.Builder uriBuilder)
        throws MalformedURLException;

    public TransitResponse<T> parseJson(final JsonParser parser) throws IOException {
        final TransitResponse<T> response = TransitResponse.parseFromJson(parser, listMode, entryClass);

        if (response != null) {
            // Estimate the server clock at the middle of the round trip.
            BKKUtils.setTimeOffset(System.currentTimeMillis() -
                    (response.getCurrentTime() + (System.currentTimeMillis() - requestTime) / 2L)
            );
        }

        return response;
    }

    public TransitResponse<T> parseStream(final InputStream stream) throws IOException {
        final JsonParser parser;
        parser = JsonFactoryHolder.APP_FACTORY.createParser(new BufferedReader(new InputStreamReader(stream), 20480));
        // Moves the parser onto the body's first token so parsing starts there.
        parser.nextToken();

        return parseJson(parser);
    }

    public BKKApiRequest(Parcel parcel) {
        super(parcel);

        // Read order must match writeToParcel: listMode as a byte, entryClass as a Serializable,
        // then references.
        this.listMode = parcel.readByte() != 0;
        this.entryClass = (Class) parcel.readSerializable();
        this.references = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(listMode ? (byte) 1 : (byte) 0);
        dest.writeSerializable(entryClass);
        dest.writeString(references);
    }
}
