/*
 * Holds ticketing data, namely lists of ticketing locations and products plus two modification
 * times, and passes it between Android components as a Parcelable. Lombok's @Data supplies
 * accessors, equals, hashCode and toString. resolveReference lets each location link itself
 * against a shared MobileTransitReferences, and products are not visited.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

@Data
public class TransitTicketing implements ITransitApiReferenceResolver, Parcelable {

    public long lastModifiedTime;

    public long oldestModifiedTime;

    public List<TransitTicketingLocation> locations;

    public List<TransitTicketingProduct> products;

    public TransitTicketing() {
    }

    @Override
    public void resolveReference(MobileTransitReferences references) {
        // A null list is skipped, and each location resolves its own references.
        if (locations != null) {
            for (TransitTicketingLocation location : locations) {
                location.resolveReference(references);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the lists back in this same order. The two must change
        // together, or each list is read into the wrong field.
        dest.writeTypedList(this.locations);
        dest.writeTypedList(this.products);
    }

    public TransitTicketing(Parcel in) {
        // Reads the lists in the order writeToParcel wrote them, each built with its element
        // type's CREATOR.
        this.locations = in.createTypedArrayList(TransitTicketingLocation.CREATOR);
        this.products = in.createTypedArrayList(TransitTicketingProduct.CREATOR);
    }

    public static final Parcelable.Creator<TransitTicketing> CREATOR = new Parcelable.Creator<TransitTicketing>() {
        @Override
        public TransitTicketing createFromParcel(Parcel source) {
            return new TransitTicketing(source);
        }

        @Override
        public TransitTicketing[] newArray(int size) {
            return new TransitTicketing[size];
        }
    };
}
