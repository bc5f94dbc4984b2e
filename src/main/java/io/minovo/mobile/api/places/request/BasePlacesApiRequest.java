/*
 * Serves as the shared base for places API requests: it builds a URL, runs one blocking HTTP call
 * and parses the JSON body into a TransitResponse. Subclasses supply the endpoint through
 * getApiUrl and their query through appendParams, which buildUrl calls. execute sends the request
 * with OkHttp through FirebasePerfOkHttpClient and parses the body for entityClass. Cancellation
 * state is shared between isUninterruptible and execute through cancelRequested and activeCall.
 */
package io.minovo.mobile.api.places.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.App;
import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.exceptions.ApiResponseException;
import io.minovo.mobile.api.exceptions.CanceledException;
import io.minovo.mobile.api.exceptions.HTTPErrorApiResponseException;
import io.minovo.mobile.api.exceptions.ParseErrorException;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api2.ApiClients;
import io.minovo.mobile.config.base.UrlWithAuth;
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
import okhttp3.Request;
import okhttp3.Response;

public abstract class BasePlacesApiRequest<T extends Parcelable> extends ApiRequest<TransitEntryWithReferences<T>> {

   /**
    * Element type passed to TransitResponse.parseFromJson. It is parceled as a Serializable so
    * rebuilt requests parse the same type.
    */
   public final Class<T> entityClass;
   /**
    * Set by isUninterruptible, checked at several points in execute and cleared in execute's
    * finally block. It is transient and not parceled.
    */
   public transient boolean cancelRequested;
   /**
    * Non-null only while the HTTP call is executing, so that isUninterruptible can cancel that
    * exact call.
    */
   public transient Call activeCall;

   public BasePlacesApiRequest(final Class<T> entityClass) {
      this.entityClass = entityClass;
   }

   // Cancels the running call; without one, flags the cancel for a pending request
   @Override
   public boolean isUninterruptible() {
      // Returns true only when a live call was cancelled. It returns false when only the flag was
      // set.
      if (activeCall != null) {
         activeCall.cancel();
      } else {
         this.cancelRequested = true;
         return false;
      }
      return true;
   }

   @Override
   public TransitResponse<TransitEntryWithReferences<T>> execute() {
      // A cancel requested while this request was pending stops it before it starts.
      if (cancelRequested) {
         cancelRequested = false;
         throw new CanceledException();
      }

      // Supplies the base URL and optional credentials chosen by the subclass.
      UrlWithAuth auth = getApiUrl();
      final URL uri;

      try {
         // A malformed URL, or appendParams rejecting the request, is logged here and makes
         // execute return null instead of throwing.
         uri = buildUrl(auth.url);
      } catch (final IOException e) {
         Log.w(ApiResourceService.logTag, "Failed to parse resource:", e);
         return null;
      }

      final Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(uri);

      requestBuilder.addHeader("User-Agent", "CityTransit-Android/" + App.appVersion);
      requestBuilder.addHeader("Authorization", "Bearer <token:accessToken>");
      if (auth.auth != null) {
         // header replaces the default Authorization value set above, where addHeader would have
         // added a second one.
         requestBuilder.header("Authorization", auth.auth.getCredentials()).build();
      }

      Request req = requestBuilder.build();

      Call call = ApiClients.getLegacyHttpClient().newCall(req);
      Response response = null;

      try {
         LogUtils.logInfo(ApiResourceService.logTag, "Fetching resource: " + uri.toString());

         try {

            requestTime = System.currentTimeMillis();
            // The call is published before the flag is checked. A cancel arriving around this
            // point is then either seen here or reaches the call through activeCall.
            activeCall = call;
            if (cancelRequested) {
               call.cancel();
            }
            response = FirebasePerfOkHttpClient.execute(call);
         } catch (final IOException e) {
            // A cancelled call surfaces as an IOException and is reported as CanceledException.
            // Other IO failures start the connection message thread and go on to the outer
            // handlers, which log them and return null.
            if (call.isCanceled()) {
               throw new CanceledException();
            } else {
               App.getInstance().startConnectionMessageThread();
               throw e;
            }
         } finally {
            activeCall = null;
         }

         // Handles a cancel that landed after the response arrived: the response is closed and
         // cancellation is reported.
         if (call.isCanceled()) {
            response.close();
            throw new CanceledException();
         }

         // The body is parsed before the status code is checked, so a non-200
         // HTTPErrorApiResponseException carries the parsed result along with the code.
         final TransitResponse<TransitEntryWithReferences<T>> result = parseResponse(response);
         if (response.code() == 200) {
            return result;
         }
         throw new HTTPErrorApiResponseException("HTTP error", result, response.code());

      } catch (final ApiResponseException e) {
         // These are rethrown ahead of the broader catches below so the generic Exception handler
         // cannot turn them into a null result.
         throw e;
      } catch (final CanceledException e) {
         throw e;
      } catch (final JsonParseException e) {
         throw new ParseErrorException(response);
      } catch (final InterruptedIOException e) {
         // This must precede the IOException catch because it is a subclass of it. An interruption
         // after a cancel request is reported as cancellation.
         if (cancelRequested) {
            throw new CanceledException();
         }

         App.getInstance().startConnectionMessageThread();
         Log.w(ApiResourceService.logTag, "Failed to parse resource:" + e);
         return null;
      } catch (final IOException e) {
         App.getInstance().startConnectionMessageThread();
         Log.w(ApiResourceService.logTag, "Failed to parse resource:" + e);
         return null;
      } catch (final Exception e) {
         Log.w(ApiResourceService.logTag, "Failed to parse resource:" + e);
         e.printStackTrace();

         return null;
      } finally {
         // Cleared on every exit so a cancel aimed at this run cannot stop the next one.
         this.cancelRequested = false;
      }
   }

   /**
    * Keeps only the scheme, authority and path of the input, dropping any query. It then adds key,
    * appVersion, version=4 and the subclass parameters in that order. For example, base path /api
    * with GeocodeRequest gives /api/geocode?key=…&appVersion=…&version=4&mobile=true&q=….
    */
   public URL buildUrl(final String input) throws MalformedURLException {
      final URL url = new URL(input);
      final Uri.Builder uritemp = new Uri.Builder();
      uritemp.scheme(url.getProtocol());
      uritemp.encodedAuthority(url.getAuthority());
      uritemp.encodedPath(url.getPath());

      final String clientId = ApiResourceService.getClientId();
      uritemp.appendQueryParameter("key", clientId);

      uritemp.appendQueryParameter("appVersion", App.appVersion);
      uritemp.appendQueryParameter("version", "4");

      appendParams(uritemp);

      return new URL(uritemp.build().toString());
   }

   public abstract UrlWithAuth getApiUrl();

   public abstract void appendParams(final Uri.Builder uritemp) throws MalformedURLException;

   /**
    * Stops the connection message thread once a body is available. The stream is closed whether
    * parsing succeeds or throws.
    */
   public final TransitResponse<TransitEntryWithReferences<T>> parseResponse(final Response response) throws IOException {
      final InputStream is = response.body().byteStream();
      try {
         App.getInstance().stopConnectionMessageThread();
         return parseStream(is);
      } finally {
         IOUtils.closeQuietly(is);
      }
   }

   public TransitResponse<TransitEntryWithReferences<T>> parseFromParser(JsonParser jsonParser) throws IOException {
      return TransitResponse.parseFromJson(jsonParser, false, entityClass);
   }

   public TransitResponse<TransitEntryWithReferences<T>> parseStream(final InputStream is) throws IOException {
      // Wraps the body in a 20480-character buffered reader, then steps onto the first token, the
      // position parseFromParser expects.
      final JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(new BufferedReader(new InputStreamReader(is), 20480));
      parser.nextToken();

      return parseFromParser(parser);
   }

   // Parcelable interface

   @Override
   public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      // Written after the superclass fields. The Parcel constructor must read them back in the
      // same order.
      out.writeSerializable(this.entityClass);
   }

   public BasePlacesApiRequest(Parcel in) {
      super(in);
      this.entityClass = (Class<T>) in.readSerializable();
   }

}
