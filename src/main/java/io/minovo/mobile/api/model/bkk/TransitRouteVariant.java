/*
 * Carries one variant of a transit route as plain public fields. resolveReference uses routeId and
 * stopIds to look up its route and stop objects in a MobileTransitReferences set. Only the six
 * public fields go through the Parcelable path, which writeToParcel and the Parcel constructor
 * handle in the same order. The resolved route and stops are left out of both equality and the
 * parcel, so resolveReference has to run again on an unparcelled copy.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
public class TransitRouteVariant implements ITransitApiReferenceResolver, Parcelable {
    public String name;
    public String direction;
    public String headsign;
    public String routeId;
    public TransitPolyline polyline;
    public List<String> stopIds;

    // Resolved from the references; not part of equality
    @EqualsAndHashCode.Exclude
    private TransitRoute route;

    @EqualsAndHashCode.Exclude
    private List<TransitStop> stops;

    public boolean canEqual(Object o) {
        return o instanceof TransitRouteVariant;
    }

    @Override
    public void resolveReference(MobileTransitReferences references) {
        route = references.getRoute(routeId);
        stops = TransitApiReferenceResolver.resolveStopReferences(stopIds, references);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(direction);
        dest.writeString(headsign);
        dest.writeString(routeId);
        dest.writeParcelable(polyline, 0);
        dest.writeStringList(stopIds);
    }

    public TransitRouteVariant() { }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a field added to one must be
     * added at the same position in the other.
     */
    public TransitRouteVariant(Parcel in) {
        this.name = in.readString();
        this.direction = in.readString();
        this.headsign = in.readString();
        this.routeId = in.readString();
        this.polyline = in.readParcelable(TransitPolyline.class.getClassLoader());
        this.stopIds = in.createStringArrayList();
    }

    public static final Parcelable.Creator<TransitRouteVariant> CREATOR = new Parcelable.Creator<TransitRouteVariant>() {
        @Override
        public TransitRouteVariant createFromParcel(Parcel source) {
            return new TransitRouteVariant(source);
        }

        @Override
        public TransitRouteVariant[] newArray(int size) {
            return new TransitRouteVariant[size];
        }
    };
}
