/*
 * Models one point of interest: id, name, description, operational flag, PoiType, latitude,
 * longitude and OpeningHours. It is a Room entity in table PoiLocation keyed by id, and it is also
 * Parcelable. It picks the map marker drawable and builds a Google Maps LatLng from its
 * coordinates. Equality and hash cover every field, OpeningHours included, so they depend on the
 * nested list elements too. writeToParcel and the Parcel constructor share one field order, with
 * OpeningHours carried as a nested Parcelable.
 */
package io.minovo.mobile.api.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.minovo_model.R;

import java.util.Objects;

@Entity(tableName = "PoiLocation")
public class TransitPoiLocation implements ITransitApiReferenceResolver, Parcelable {

    /**
     * The choice depends only on isSelected, so every PoiType gets the same pair of drawables.
     */
    public @DrawableRes int getIconImageResource(boolean isSelected) {
        return isSelected ? R.drawable.vector_ic__map_selected__poi : R.drawable.vector_ic__map__poi;
    }

    /**
     * Primary key of the PoiLocation table. setId throws a NullPointerException with a message for
     * null, while the constructors assign whatever they receive.
     */
    @NonNull @PrimaryKey
    public String id;

    public String name;

    public String description;

    /**
     * Boxed, so it can be null. Across a parcel, null comes back as false; see writeToParcel.
     */
    public Boolean operational;

    public PoiType type;

    /**
     * lat and lon default to 0.0 when never set, and 0.0 is a valid coordinate, so an unset
     * position reads as 0,0.
     */
    public double lat;

    public double lon;

    public OpeningHours openingHours;

    public TransitPoiLocation() {

    }

    public boolean canEqual(final Object other) {
        return other instanceof TransitPoiLocation;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TransitPoiLocation)) return false;
        final TransitPoiLocation other = (TransitPoiLocation) o;
        if (!other.canEqual((Object) this)) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // That matches hashCode, which hashes the raw bits.
        if (Double.compare(this.getLat(), other.getLat()) != 0) return false;
        if (Double.compare(this.getLon(), other.getLon()) != 0) return false;
        final Object this$operational = this.getOperational();
        final Object other$operational = other.getOperational();
        if (this$operational == null ? other$operational != null : !this$operational.equals(other$operational)) return false;
        // The remaining fields compare with equals, and a null matches only a null. openingHours
        // compares its two lists in turn.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$openingHours = this.getOpeningHours();
        final Object other$openingHours = other.getOpeningHours();
        if (this$openingHours == null ? other$openingHours != null : !this$openingHours.equals(other$openingHours)) return false;
        return true;
    }

    public String getDescription() {
        return this.description;
    }

    @NonNull
    public String getId() {
        return this.id;
    }

    public double getLat() {
        return this.lat;
    }

    /**
     * Creates a new LatLng on each call from the current lat and lon.
     */
    public LatLng getLatLng() {
        return new LatLng(this.lat, this.lon);
    }

    public double getLon() {
        return this.lon;
    }

    public String getName() {
        return this.name;
    }

    public OpeningHours getOpeningHours() {
        return this.openingHours;
    }

    public Boolean getOperational() {
        return this.operational;
    }

    public PoiType getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $lat = Double.doubleToLongBits(this.getLat());
        // Folds the 64 bits into an int by XORing the high half into the low half. For lat 1.0 the
        // bits are 0x3FF0000000000000, so this adds 0x3FF00000, which is 1072693248.
        result = result * PRIME + (int) ($lat >>> 32 ^ $lat);
        final long $lon = Double.doubleToLongBits(this.getLon());
        result = result * PRIME + (int) ($lon >>> 32 ^ $lon);
        final Object $operational = this.getOperational();
        result = result * PRIME + ($operational == null ? 43 : $operational.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $openingHours = this.getOpeningHours();
        result = result * PRIME + ($openingHours == null ? 43 : $openingHours.hashCode());
        return result;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setId(@NonNull final String id) {
        this.id = Objects.requireNonNull(id, "id is marked non-null but is null");
    }

    public void setLat(final double lat) {
        this.lat = lat;
    }

    public void setLon(final double lon) {
        this.lon = lon;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOpeningHours(final OpeningHours openingHours) {
        this.openingHours = openingHours;
    }

    public void setOperational(final Boolean operational) {
        this.operational = operational;
    }

    public void setType(final PoiType type) {
        this.type = type;
    }

    public String toString() {
        return "TransitPoiLocation(id=" + this.getId() + ", name=" + this.getName() + ", description=" + this.getDescription() + ", operational=" + this.getOperational() + ", type=" + this.getType() + ", lat=" + this.getLat() + ", lon=" + this.getLon() + ", openingHours=" + this.getOpeningHours() + ")";
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        // Boolean.TRUE.equals turns both false and null into 0, and the constructor reads any
        // non-zero byte as true, so null comes back as false.
        dest.writeByte(Boolean.TRUE.equals(this.operational) ? (byte) 1 : (byte) 0);
        // type is stored as its toInt code, -1 for none, and read back with fromInt. A code with
        // no matching constant reads back as null.
        dest.writeInt(this.type != null ? this.type.toInt() : -1);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        // writeParcelable records the class name ahead of the data, which is why the constructor
        // passes OpeningHours' class loader to readParcelable.
        dest.writeParcelable(this.openingHours, flags);
    }

    /**
     * Stores each argument by reference, so the OpeningHours object and its lists are shared with
     * the caller, not copied.
     */
    public TransitPoiLocation(@NonNull final String id, final String name, final String description, final Boolean operational, final PoiType type, final double lat, final double lon, final OpeningHours openingHours) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.operational = operational;
        this.type = type;
        this.lat = lat;
        this.lon = lon;
        this.openingHours = openingHours;
    }

    /**
     * Reads in the order writeToParcel writes: three strings, the flag byte, the type code, two
     * doubles, then the nested OpeningHours.
     */
    public TransitPoiLocation(final Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.operational = in.readByte() != 0;
        this.type = PoiType.fromInt(in.readInt());
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.openingHours = in.readParcelable(OpeningHours.class.getClassLoader());
    }

    public static final Parcelable.Creator<TransitPoiLocation> CREATOR = new Parcelable.Creator<TransitPoiLocation>() {
        @Override
        public TransitPoiLocation createFromParcel(final Parcel source) {
            return new TransitPoiLocation(source);
        }

        @Override
        public TransitPoiLocation[] newArray(final int size) {
            return new TransitPoiLocation[size];
        }
    };

    @Override
    public void resolveReference(MobileTransitReferences references) {

    }
}
