/*
 * Asks for ticketing locations around a centre point, but answers the caller from a local
 * ticketing cache that each successful response refreshes. appendQueryParameters validates the
 * four box values. For the origin, or a box too large on both axes, it throws an
 * EmptyEntryApiResponseException carrying an empty TransitTicketing instead of requesting.
 * Otherwise it adds only ifModifiedSince, taken from the cache's last sync time. parseJson stores
 * the parsed response through TicketingCache.saveResponse and replaces the entry with the cached
 * locations inside the box. Both steps block on the cache's reactive results on the calling
 * thread.
 */
package io.minovo.mobile.api.bkk.request;

import java.io.IOException;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;

import com.fasterxml.jackson.core.JsonParser;

import io.minovo.mobile.api.exceptions.EmptyEntryApiResponseException;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitTicketing;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.cache.CacheManager;
import io.minovo.mobile.cache.ticketing.TicketingCache;
import io.minovo.mobile.utils.LogUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Retrieve the ticketing locations within a bounding box. <p>
 * Endpoint:              'ws/mobile/api/where/ticketing-locations.json'
 * The response is stored in the ticketing cache, and the locations inside the
 * bounding box are then read back from the cache.
 *
 * <li>Required fields:</li>
 * <ul>
 *    <li>lat - latitude for center of bounding box.</li>
 *    <li>lon - longitude for center of bounding box.</li>
 *    <li>latSpan - latitude span of the bounding box.</li>
 *    <li>lonSpan - longitude span of the bounding box.</li>
 * </ul>
 */
@Data @EqualsAndHashCode(callSuper = false)
@SuppressWarnings(value = "squid:S1643")
public class TicketingLocationsApiRequest extends EntryBKKApiRequest<TransitTicketing> {

    public static final Parcelable.Creator<TicketingLocationsApiRequest> CREATOR =
            new Parcelable.Creator<TicketingLocationsApiRequest>() {
                @Override
                public TicketingLocationsApiRequest createFromParcel(Parcel source) {
                    return new TicketingLocationsApiRequest(source);
                }

                @Override
                public TicketingLocationsApiRequest[] newArray(int size) {
                    return new TicketingLocationsApiRequest[size];
                }
            };

    public Double lat;
    public Double lon;
    public Double latSpan;
    public Double lonSpan;
    /**
     * Used only for the origin check; both lat and lon must be exactly 0.0 to match.
     */
    public static final Double ZERO = 0.0d;

    public TicketingLocationsApiRequest() {
        super(TransitTicketing.class);
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/ticketing-locations.json";
    }

    @Override
    public String getName() {
        return "ticketing-locations";
    }

    @Override
    @SuppressLint("CheckResult")
    public void appendQueryParameters(Uri.Builder builder) throws MalformedURLException {
        if (lat == null || lon == null || latSpan == null || lonSpan == null) {
            throw new MalformedURLException("Missing required parameters (lat/lon/latSpan/lonSpan).");
        }
        if (ZERO.equals(lat) && ZERO.equals(lon)) {
            // The placeholder gets empty, non-null location and product lists, so the entry
            // carried by the exception holds empty lists rather than nulls.
            TransitTicketing emptyTicketing = new TransitTicketing();
            emptyTicketing.setLocations(new ArrayList<>());
            emptyTicketing.setProducts(new ArrayList<>());
            throw new EmptyEntryApiResponseException("Not requesting data for [0, 0].", emptyTicketing);
        }
        // Skipped only when both spans are over 5, for example 6 and 7; the same empty placeholder
        // is attached as in the origin case.
        if (latSpan > 5d && lonSpan > 5d) {
            TransitTicketing emptyTicketing = new TransitTicketing();
            emptyTicketing.setLocations(new ArrayList<>());
            emptyTicketing.setProducts(new ArrayList<>());
            throw new EmptyEntryApiResponseException("Area too large, not requesting data.", emptyTicketing);
        }
        // append if modified since
        try {
            // blockingGet waits on the current thread for the cache's last sync time, read as a
            // Date and sent as epoch milliseconds from getTime. When nothing is cached the query
            // raises EmptyResultSetException and the parameter is simply left out.
            builder.appendQueryParameter("ifModifiedSince",
                    String.valueOf(((Date) CacheManager.getInstance().getTicketingCache().getLastSyncTime().blockingGet()).getTime()));
        } catch (EmptyResultSetException ignore) {
            // no ticketing info cached
        } catch (Exception e) {
            // Any other failure is logged, not rethrown, and the request still goes out without
            // ifModifiedSince.
            LogUtils.logErrorWithThrowable("TicketingLocationApiRequest", "Failed to get last sync time", e);
        }
    }

    @NonNull
    @Override
    public TransitResponse<TransitEntryWithReferences<TransitTicketing>> parseJson(JsonParser parser) throws IOException {
        // The superclass parses the body first; the cache work below runs only for a non-error
        // response, and error responses are returned exactly as parsed.
        TransitResponse<TransitEntryWithReferences<TransitTicketing>> response = super.parseJson(parser);
        if (!response.isError()) {
            final TicketingCache ticketingCache = CacheManager.getInstance().getTicketingCache();
            // Saving must come before the area read below, so that the read also sees the
            // locations just received.
            ticketingCache.saveResponse(response);
            //noinspection ConstantConditions
            List<TransitTicketingLocation> transitTicketingLocationsFromCache =
                    ticketingCache.getLocationsInArea(lat, lon, latSpan, lonSpan).blockingGet();
            // The returned entry is built from the cache, not from the parsed JSON: locations are
            // those inside the box given by lat, lon, latSpan and lonSpan, and products are always
            // an empty immutable list.
            TransitTicketing ticketing = new TransitTicketing();
            ticketing.setLocations(transitTicketingLocationsFromCache);
            ticketing.setProducts(Collections.emptyList());
            //noinspection ConstantConditions
            response.getData().setEntry(ticketing);
        }
        return response;
    }

    @Override
    public int getTimeoutMillis() {
        // 60000 milliseconds, a one-minute timeout.
        return 60000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, then the four values in the order the Parcel constructor
        // reads them back; null values survive through writeValue.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.lat);
        dest.writeValue(this.lon);
        dest.writeValue(this.latSpan);
        dest.writeValue(this.lonSpan);
    }

    public TicketingLocationsApiRequest(Parcel in) {
        super(in);
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lon = (Double) in.readValue(Double.class.getClassLoader());
        this.latSpan = (Double) in.readValue(Double.class.getClassLoader());
        this.lonSpan = (Double) in.readValue(Double.class.getClassLoader());
    }
}
