/*
 * Describes one route affected by an alert: its route id, affected stop ids, a translated header
 * and an effect type. resolveReference replaces the ids with TransitRoute and TransitStop objects
 * looked up in MobileTransitReferences. Only routeId, stopIds and header pass through a Parcel,
 * written and read in that same order.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TransitAlertRoute implements Parcelable, ITransitApiReferenceResolver {
    public static final Creator<TransitAlertRoute> CREATOR = new Creator<TransitAlertRoute>() {
        @Override
        public TransitAlertRoute createFromParcel(Parcel parcel) {
            return new TransitAlertRoute(parcel);
        }

        @Override
        public TransitAlertRoute[] newArray(int i) {
            return new TransitAlertRoute[i];
        }
    };

    public String routeId;
    public List<String> stopIds;
    public TranslatedString header;
    public String effectType;

    /**
     * These are set only by resolveReference and are exposed through Lombok getters. They are null
     * on a new or unparcelled object.
     */
    private List<TransitStop> stops;
    private TransitRoute route;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeId);
        dest.writeStringList(this.stopIds);
        dest.writeParcelable(this.header, 0);
    }

    public TransitAlertRoute(Parcel parcel) {
        this.routeId = parcel.readString();
        this.stopIds = parcel.createStringArrayList();
        this.header = (TranslatedString) parcel.readParcelable(TranslatedString.class.getClassLoader());
    }

    @Override
    public void resolveReference(MobileTransitReferences references) {
        this.route = references.getRoute(this.routeId);
        this.stops = TransitApiReferenceResolver.resolveStopReferences(this.stopIds, references);
    }
}
