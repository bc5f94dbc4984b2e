/*
 * Describes the metadata request, a single-entry call to the metadata.json endpoint that sends no
 * query parameters and holds no fields of its own. Parceling therefore only delegates to the
 * superclass, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.TransitMetadata;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class MetadataApiRequest extends EntryBKKApiRequest<TransitMetadata> {

    public MetadataApiRequest() {
        super(TransitMetadata.class);
    }

    @Override
    public String getName() {
        return "metadata";
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/metadata.json";
    }

    /**
     * Left empty because the endpoint path alone forms the request, so unlike the bicycle and
     * route requests this method never throws.
     */
    @Override
    public void appendQueryParameters(Uri.Builder builder) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads only what the superclass wrote, matching writeToParcel.
     */
    public MetadataApiRequest(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MetadataApiRequest> CREATOR =
            new Parcelable.Creator<MetadataApiRequest>() {
                @Override
                public MetadataApiRequest createFromParcel(Parcel source) {
                    return new MetadataApiRequest(source);
                }

                @Override
                public MetadataApiRequest[] newArray(int size) {
                    return new MetadataApiRequest[size];
                }
            };

}
