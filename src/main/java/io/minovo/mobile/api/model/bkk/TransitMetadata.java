/*
 * Holds service-wide metadata of a transit response: time and validity strings, a service-area
 * rectangle given by two corner coordinates, and alert ids that resolveReference turns into alert
 * objects using a shared reference set. getServiceBounds builds map bounds from the corner fields.
 * The Parcelable members copy a subset of the fields through an Android Parcel in one fixed order.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashMap;
import java.util.List;

import lombok.Data;

@Data
public class TransitMetadata implements ITransitApiReferenceResolver, Parcelable {
    public long time;
    public String timeZone;
    public String readableTime;

    public String validityStart;
    public String completeValidityStart;
    public String validityEnd;
    public String completeValidityEnd;
    public boolean internalRequest;

    public double lowerLeftLatitude;
    public double lowerLeftLongitude;
    public double upperRightLatitude;
    public double upperRightLongitude;
    public String boundingPolyLine;

    public List<String> alertIds;
    public HashMap<String, String> dayTypes;

    /**
     * Filled by resolveReference from alertIds, so alertIds must be set before that call. This
     * field is not part of the parcel.
     */
    private List<TransitAlert> alerts;

    @Override
    public void resolveReference(MobileTransitReferences references) {
        alerts = TransitApiReferenceResolver.resolveAlertReferences(alertIds, references);
    }

    /**
     * The lower-left corner becomes the south-west corner and the upper-right the north-east one.
     * LatLngBounds rejects a south-west latitude above the north-east one, and with all four
     * fields at their default 0 the result is a single point at 0,0.
     */
    public LatLngBounds getServiceBounds() {
        LatLng serviceAreaLowerLeft = new LatLng(lowerLeftLatitude, lowerLeftLongitude);
        LatLng serviceAreaUpperRight = new LatLng(upperRightLatitude, upperRightLongitude);
        return new LatLngBounds(serviceAreaLowerLeft, serviceAreaUpperRight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field,
        // because a Parcel carries no field names.
        dest.writeLong(this.time);
        dest.writeString(this.readableTime);
        dest.writeString(this.validityStart);
        dest.writeString(this.completeValidityStart);
        dest.writeString(this.validityEnd);
        dest.writeString(this.completeValidityEnd);
        // Stored as a byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.internalRequest ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.lowerLeftLatitude);
        dest.writeDouble(this.lowerLeftLongitude);
        dest.writeDouble(this.upperRightLatitude);
        dest.writeDouble(this.upperRightLongitude);
        dest.writeString(this.boundingPolyLine);
        dest.writeStringList(this.alertIds);
    }

    public TransitMetadata() {
    }

    public TransitMetadata(Parcel in) {
        this.time = in.readLong();
        this.readableTime = in.readString();
        this.validityStart = in.readString();
        this.completeValidityStart = in.readString();
        this.validityEnd = in.readString();
        this.completeValidityEnd = in.readString();
        this.internalRequest = in.readByte() != 0;
        this.lowerLeftLatitude = in.readDouble();
        this.lowerLeftLongitude = in.readDouble();
        this.upperRightLatitude = in.readDouble();
        this.upperRightLongitude = in.readDouble();
        this.boundingPolyLine = in.readString();
        this.alertIds = in.createStringArrayList();
    }

    public static final Creator<TransitMetadata> CREATOR = new Creator<TransitMetadata>() {
        @Override
        public TransitMetadata createFromParcel(Parcel source) {
            return new TransitMetadata(source);
        }

        @Override
        public TransitMetadata[] newArray(int size) {
            return new TransitMetadata[size];
        }
    };
}
