/*
 * Holds one vehicle's state, with Lombok-generated accessors, equality and string form, and passes
 * it between components as a Parcelable. The int codes are read by the helper methods and the
 * tables. resolveReference links the trip, route and stop by id from a shared reference set. The
 * parcel form writes every field, including the linked objects, in one fixed order that the Parcel
 * constructor reads back.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import io.minovo.mobile.minovo_model.R;

import lombok.Data;

/**
 * A vehicle's position and state. status, congestionLevel, delayStatus and vehicleRouteType are
 * indexes into the tables below (TraverseMode.MODE_STRINGS for the route type); index 0 stands for
 * a missing or unknown value. trip, route and stop are filled only by resolveReference.
 */
@Data
public class TransitVehicle implements ITransitApiReferenceResolver, Parcelable {
    /**
     * Indexed by status; for example, status 2 reads "STOPPED_AT", which isStopped tests.
     */
    public static final String[] STATUS_STRINGS = {null, "INCOMING_AT", "STOPPED_AT", "IN_TRANSIT_TO"};
    /**
     * Indexed by congestionLevel; 2 is "CONGESTION", which isCongested tests.
     */
    public static final String[] CONGESTION_STRINGS = {null, "UNKNOWN", "CONGESTION"};
    /**
     * Indexed by delayStatus, with the real values at 1 to 4.
     */
    public static final String[] DELAY_STATUS_STRINGS = {null, "WAITING", "EARLY", "ON_TIME", "LATE"};

    /**
     * Required by Parcelable; it rebuilds vehicles through the Parcel constructor.
     */
    public static final Parcelable.Creator<TransitVehicle> CREATOR = new Parcelable.Creator<TransitVehicle>() {
        @Override
        public TransitVehicle createFromParcel(Parcel source) {
            return new TransitVehicle(source);
        }

        @Override
        public TransitVehicle[] newArray(int size) {
            return new TransitVehicle[size];
        }
    };

    public String vehicleId;
    public String tripId;
    public String stopId;
    public Integer stopSequence;
    public String routeId;
    public Float bearing;
    public TransitCoordinatePoint location;
    public String serviceDate;
    public String licensePlate;
    public String label;
    public String model;
    public boolean deviated;
    public long lastUpdateTime;
    public boolean stale;
    public int status;
    public int congestionLevel;
    public int vehicleRouteType;
    public Integer stopDistancePercent;
    public boolean wheelchairAccessible;
    public double minDistance;
    public double expectedDistance;
    public String vertex;
    public String busPhoneNumber;
    public String driverName;
    public String blockId;
    public String extBlockId;
    public String delay;
    public TransitVehicleStyle style;
    public int delayStatus;

    private TransitTrip trip;
    private TransitRoute route;
    private TransitStop stop;

    /**
     * Leaves every field at its default: null objects, zero numbers and false flags, so the int
     * codes read as the missing-value index 0.
     */
    public TransitVehicle() {}

    public boolean isStopped() {
        return status == 2;
    }

    public boolean isCongested() {
        return congestionLevel == 2;
    }

    /**
     * bearing is a boxed Float, so null marks a vehicle with no heading.
     */
    public boolean hasBearing() {
        return bearing != null;
    }

    @DrawableRes
    public int getArrowDrawable(boolean large) {
        // Picks between two sizes of the same arrow; the vehicle's state has no effect on the
        // choice.
        return large ? R.drawable.vehicle_arrow_32dp : R.drawable.vehicle_arrow_22dp;
    }

    @StringRes
    public int getIconContentDescription() {
        // The lookup by route type code is delegated to TraverseMode.
        return TraverseMode.getContentDescriptionByType(vehicleRouteType);
    }

    @Override
    public void resolveReference(MobileTransitReferences references) {
        // Each call replaces all three links with what the references return for the current ids.
        this.trip = references.getTrip(this.tripId);
        this.route = references.getRoute(this.routeId);
        this.stop = references.getStop(this.stopId);
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must be written in the same order the Parcel constructor reads them.
        dest.writeString(this.vehicleId);
        dest.writeString(this.tripId);
        dest.writeString(this.stopId);
        // writeValue tags the type, so a null Integer or Float survives the round trip.
        dest.writeValue(this.stopSequence);
        dest.writeString(this.routeId);
        dest.writeValue(this.bearing);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.serviceDate);
        dest.writeString(this.licensePlate);
        dest.writeString(this.label);
        dest.writeString(this.model);
        // Booleans travel as one byte, 1 or 0, and are read back as "not 0".
        dest.writeByte(this.deviated ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastUpdateTime);
        dest.writeByte(this.stale ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeInt(this.congestionLevel);
        dest.writeInt(this.vehicleRouteType);
        dest.writeValue(this.stopDistancePercent);
        dest.writeByte(this.wheelchairAccessible ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.minDistance);
        dest.writeDouble(this.expectedDistance);
        dest.writeString(this.vertex);
        dest.writeString(this.busPhoneNumber);
        dest.writeString(this.driverName);
        dest.writeString(this.blockId);
        dest.writeString(this.extBlockId);
        dest.writeString(this.delay);
        dest.writeParcelable(this.style, flags);
        dest.writeInt(this.delayStatus);
        // The linked objects are written too, so a vehicle read back keeps whatever
        // resolveReference set before writing, or null.
        dest.writeParcelable(this.trip, flags);
        dest.writeParcelable(this.route, flags);
        dest.writeParcelable(this.stop, flags);
    }

    public TransitVehicle(Parcel in) {
        this.vehicleId = in.readString();
        this.tripId = in.readString();
        this.stopId = in.readString();
        // The cast matches the boxed type that writeValue stored for this field.
        this.stopSequence = (Integer) in.readValue(Integer.class.getClassLoader());
        this.routeId = in.readString();
        this.bearing = (Float) in.readValue(Float.class.getClassLoader());
        this.location = in.readParcelable(TransitCoordinatePoint.class.getClassLoader());
        this.serviceDate = in.readString();
        this.licensePlate = in.readString();
        this.label = in.readString();
        this.model = in.readString();
        this.deviated = in.readByte() != 0;
        this.lastUpdateTime = in.readLong();
        this.stale = in.readByte() != 0;
        // Each read takes the next bytes whatever field they came from. For example, swapping
        // status and congestionLevel on only one side would silently exchange their values.
        this.status = in.readInt();
        this.congestionLevel = in.readInt();
        this.vehicleRouteType = in.readInt();
        this.stopDistancePercent = (Integer) in.readValue(Integer.class.getClassLoader());
        this.wheelchairAccessible = in.readByte() != 0;
        this.minDistance = in.readDouble();
        this.expectedDistance = in.readDouble();
        this.vertex = in.readString();
        this.busPhoneNumber = in.readString();
        this.driverName = in.readString();
        this.blockId = in.readString();
        this.extBlockId = in.readString();
        this.delay = in.readString();
        this.style = in.readParcelable(TransitVehicleStyle.class.getClassLoader());
        this.delayStatus = in.readInt();
        this.trip = in.readParcelable(TransitTrip.class.getClassLoader());
        this.route = in.readParcelable(TransitRoute.class.getClassLoader());
        this.stop = in.readParcelable(TransitStop.class.getClassLoader());
    }
}
