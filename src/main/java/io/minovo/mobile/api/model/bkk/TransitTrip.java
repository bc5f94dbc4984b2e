/*
 * Holds one transit trip's scheduled fields and, once resolveReference runs, the route looked up
 * by routeId. It is passed between Android components as a Parcelable. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them. The resolved route is never
 * parceled, so a restored copy has no route until resolveReference is called again.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(exclude = "route")
@ToString(exclude = "route")
@NoArgsConstructor
public class TransitTrip implements ITransitApiReferenceResolver, Parcelable {
    public String id;
    public String routeId;
    public String shapeId;
    public String blockId;
    public String tripHeadsign;
    public String tripShortName;
    public String serviceId;
    public String directionId;
    public boolean wheelchairAccessible;
    public String serviceDesc;

    public boolean innerInternal;

    /**
     * Stays null until resolveReference runs, and is left out of equals, hashCode and toString.
     */
    private TransitRoute route;

    @Override
    public void resolveReference(MobileTransitReferences references) {
        route = references.getRoute(routeId);
    }

    /**
     * Must read each field in the same order and type as writeToParcel writes it, or later fields
     * get shifted values. Booleans come back from a byte, where any nonzero value means true.
     */
    public TransitTrip(Parcel in) {
        id = in.readString();
        routeId = in.readString();
        shapeId = in.readString();
        blockId = in.readString();
        tripHeadsign = in.readString();
        tripShortName = in.readString();
        serviceId = in.readString();
        directionId = in.readString();
        wheelchairAccessible = in.readByte() != 0;
        serviceDesc = in.readString();
        innerInternal = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(routeId);
        dest.writeString(shapeId);
        dest.writeString(blockId);
        dest.writeString(tripHeadsign);
        dest.writeString(tripShortName);
        dest.writeString(serviceId);
        dest.writeString(directionId);
        // A parcel has no plain boolean write here, so the flag is stored as 1 or 0 and decoded by
        // the constructor.
        dest.writeByte((byte) (wheelchairAccessible ? 1 : 0));
        dest.writeString(serviceDesc);
        dest.writeByte((byte) (innerInternal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransitTrip> CREATOR = new Creator<TransitTrip>() {
        @Override
        public TransitTrip createFromParcel(Parcel source) {
            return new TransitTrip(source);
        }

        @Override
        public TransitTrip[] newArray(int size) {
            return new TransitTrip[size];
        }
    };
}
