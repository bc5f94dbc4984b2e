/*
 * Describes the alert-search call: a request built on EntryBKKApiRequest for TransitSearch
 * results, whose only own query parameter is listView=true, added on top of those the parent sets.
 * It keeps no fields of its own, so rebuilding from a Parcel is left wholly to the parent
 * constructor.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.TransitSearch;

public class AlertSearchApiRequest extends EntryBKKApiRequest<TransitSearch> {
    public AlertSearchApiRequest() {
        super(TransitSearch.class);
    }

    @Override
    public void appendQueryParameters(Uri.Builder uriBuilder) {
        uriBuilder.appendQueryParameter("listView", "true");
    }

    @Override
    public String getName() {
        return "alert-search";
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/alert-search.json";
    }

    public AlertSearchApiRequest(Parcel parcel){
             super(parcel);
    }

        public static final Parcelable.Creator<AlertSearchApiRequest> CREATOR = new Parcelable.Creator<AlertSearchApiRequest>() {
                @Override
                public AlertSearchApiRequest createFromParcel(Parcel parcel) {
                return new AlertSearchApiRequest(parcel);
            }

                @Override
                public AlertSearchApiRequest[] newArray(int size) {
            return new AlertSearchApiRequest[size];
        }
            };
    }
