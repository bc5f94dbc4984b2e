/*
 * Models one transit stop as the raw fields of an API record plus three object references that
 * resolveReference fills in from a MobileTransitReferences lookup. Routes and alerts are looked up
 * by routeIds and alertIds, and the parent station by parentStationId. Equality and hashing come
 * from id alone. Parceling writes and reads the raw fields in one fixed order, but not the
 * resolved references, so an unparceled stop has null parentStation, routes and alerts until
 * resolveReference runs again.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.utils.BKKUtils;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class TransitStop implements ITransitApiReferenceResolver, Parcelable {

    /**
     * Android uses this to rebuild stops from a Parcel through the Parcel constructor, so that
     * constructor's read order must match writeToParcel.
     */
    public static final Creator<TransitStop> CREATOR = new Creator<TransitStop>() {
        @Override
        public TransitStop createFromParcel(Parcel source) {
            return new TransitStop(source);
        }

        @Override
        public TransitStop[] newArray(int size) {
            return new TransitStop[size];
        }
    };
    /**
     * With onlyExplicitlyIncluded on the class, this is the only field in equals and hashCode, so
     * two stops with the same id are equal even if their coordinates or names differ.
     */
    @EqualsAndHashCode.Include
    public String id;
    public double lat;
    public double lon;
    public String name;
    public String code;
    public String direction;
    public String description;
    /**
     * Decoded by the is* methods below: 0 is a stop, 1 a station, 2 an entrance and -1 an internal
     * stop; any other value makes all four return false.
     */
    public int locationType;
    public String parentStationId;
    public String type;
    /**
     * Boxed so it can stay null; writeValue and readValue carry that null through a Parcel.
     */
    public Boolean wheelchairBoarding;

    public List<String> routeIds;
    public String stopColorType;
    public List<String> alertIds;
    public TransitStopStyle style;
    public String platformCode;

    // complex types, filled in resolveReference
    private TransitStop parentStation;
    /**
     * Keeps the route list out of toString output.
     */
    @ToString.Exclude
    private List<TransitRoute> routes;
    private List<TransitAlert> alerts;

    public TransitStop() {}

    /**
     * A null or empty direction gives 0, which hasBearing tells apart from a real bearing of 0.
     * Otherwise the text is parsed with Float.valueOf, so non-numeric text throws
     * NumberFormatException, and the parsed value is passed to BKKUtils.roundToTen.
     */
    public float getBearing() {
        return TextUtils.isEmpty(direction) ? 0 : BKKUtils.roundToTen(Float.valueOf(direction));
    }

    public boolean hasBearing() {
        return !TextUtils.isEmpty(direction);
    }

    @Override
    public void resolveReference(MobileTransitReferences rRefs) {
        this.routes = TransitApiReferenceResolver.resolveRouteReferences(this.routeIds, rRefs);
        this.alerts = TransitApiReferenceResolver.resolveAlertReferences(this.alertIds, rRefs);
        // Routes and alerts are reassigned on every call, but with a null parentStationId the
        // parentStation keeps whatever value it already had.
        if (null != this.parentStationId) {
            this.parentStation = rRefs.getStop(this.parentStationId);
        }
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }

    public boolean isStation() {
        return locationType == 1;
    }

    public boolean isStop() {
        return locationType == 0;
    }

    public boolean isEntrance() {
        return locationType == 2;
    }

    public boolean isInternalStop() {
        return locationType == -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * platformCode is written right after code, not in field declaration order; the Parcel
     * constructor reads in this same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.platformCode);
        dest.writeString(this.direction);
        dest.writeString(this.description);
        dest.writeInt(this.locationType);
        dest.writeString(this.parentStationId);
        dest.writeString(this.type);
        dest.writeValue(this.wheelchairBoarding);
        dest.writeStringList(this.routeIds);
        dest.writeString(this.stopColorType);
        dest.writeStringList(this.alertIds);
        dest.writeParcelable(this.style, 0);
    }

    public TransitStop(String id, double lat, double lon, String name, String code, String direction, String description, int locationType, String parentStationId, String type, Boolean wheelchairBoarding, List<String> routeIds, String stopColorType, List<String> alertIds, TransitStopStyle style, String platformCode, TransitStop parentStation, List<TransitRoute> routes, List<TransitAlert> alerts) {
        this.id = id;
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.code = code;
        this.direction = direction;
        this.description = description;
        this.locationType = locationType;
        this.parentStationId = parentStationId;
        this.type = type;
        this.wheelchairBoarding = wheelchairBoarding;
        this.routeIds = routeIds;
        this.stopColorType = stopColorType;
        this.alertIds = alertIds;
        this.style = style;
        this.platformCode = platformCode;
        this.parentStation = parentStation;
        this.routes = routes;
        this.alerts = alerts;
    }

    /**
     * Only the raw fields are restored; parentStation, routes and alerts stay null until
     * resolveReference is called.
     */
    public TransitStop(Parcel in) {
        this.id = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.name = in.readString();
        this.code = in.readString();
        this.platformCode = in.readString();
        this.direction = in.readString();
        this.description = in.readString();
        this.locationType = in.readInt();
        this.parentStationId = in.readString();
        this.type = in.readString();
        this.wheelchairBoarding = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.routeIds = in.createStringArrayList();
        this.stopColorType = in.readString();
        this.alertIds = in.createStringArrayList();
        this.style = in.readParcelable(TransitStopStyle.class.getClassLoader());
    }

}
