/*
 * Models a saved favorite with a numeric id, the name it was first saved under, a user-visible
 * name, a random uuid and optional JSON payload. It supports value equality over all five fields
 * and can be passed as an Android Parcel. The version, sync, archive and migration queries return
 * fixed defaults here that subclasses can override. Reading a Parcel must follow the same field
 * order that writing used.
 */
package io.minovo.mobile.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import io.minovo.mobile.utils.BKKUtils;

import java.util.Objects;
import java.util.UUID;

public class FavoriteItem implements Parcelable {
    /**
     * Stays 0 when built from a name only, until setOid assigns one.
     */
    public long oid;

    public String originalName;

    public String displayName;

    /**
     * A fresh random uuid is generated for every item built from names; only the setter or a
     * Parcel can supply a known one.
     */
    public String uuid;

    public String jsonData;

    /**
     * Display name starts equal to the original name, so getDistinctOriginalName yields null until
     * the item is renamed.
     */
    public FavoriteItem(String originalName) {
        this.originalName = originalName;
        this.displayName = originalName;
        this.uuid = UUID.randomUUID().toString();
        this.jsonData = null;
    }

    public FavoriteItem(long oid, String originalName, String displayName) {
        this.oid = oid;
        this.originalName = originalName;
        this.displayName = displayName;
        this.uuid = UUID.randomUUID().toString();
        this.jsonData = null;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(@Nullable String jsonData) {
        this.jsonData = jsonData;
    }

    public String getName() {
        return displayName;
    }

    /**
     * The subtitle is the original name only when the item has been renamed; otherwise null is
     * passed.
     */
    public CharSequence getFormattedName() {
        return BKKUtils.formatTitleWithSubtitle(getName(), getDistinctOriginalName());
    }

    public String getDistinctOriginalName() {
        // Needs originalName to be non-null, since equals is called on it.
        return originalName.equals(displayName) ? null : originalName;
    }

    /**
     * Fixed defaults for this base type: version 1, not synced, not archived.
     */
    public int getVersion() {
        return 1;
    }

    public boolean isSynced() {
        return false;
    }

    public boolean isArchived() {
        return false;
    }

    /**
     * True when the stored item lacks data that the current app needs; only route favorites can.
     */
    public boolean needsMigration() {
        return false;
    }

    /**
     * Lets a subclass narrow equality. equals asks the other object whether it accepts this one,
     * so a base item and a subclass item that refuses base items are unequal in both directions.
     */
    public boolean canEqual(Object o) {
        return o instanceof FavoriteItem;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FavoriteItem)) {
            return false;
        }
        FavoriteItem other = (FavoriteItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getOid() != other.getOid()) {
            return false;
        }
        if (!Objects.equals(getOriginalName(), other.getOriginalName())) {
            return false;
        }
        if (!Objects.equals(getDisplayName(), other.getDisplayName())) {
            return false;
        }
        if (!Objects.equals(getUuid(), other.getUuid())) {
            return false;
        }
        return Objects.equals(getJsonData(), other.getJsonData());
    }

    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        long oid = getOid();
        // Folds the 64-bit id into an int by XOR-ing its high and low halves.
        result = result * prime + (int) (oid ^ oid >>> 32);
        String originalName = getOriginalName();
        // A null string contributes the constant 43 instead of a hash. This keeps the result
        // consistent with equals, which treats two nulls as equal.
        result = result * prime + (originalName == null ? 43 : originalName.hashCode());
        String displayName = getDisplayName();
        result = result * prime + (displayName == null ? 43 : displayName.hashCode());
        String uuid = getUuid();
        result = result * prime + (uuid == null ? 43 : uuid.hashCode());
        String jsonData = getJsonData();
        result = result * prime + (jsonData == null ? 43 : jsonData.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FavoriteItem(oid=" + getOid() + ", originalName=" + getOriginalName() + ", displayName="
                + getDisplayName() + ", uuid=" + getUuid() + ", jsonData=" + getJsonData() + ")";
    }

    // ----------------------------------------------------------------------------------------------------
    // Parcelable
    // ----------------------------------------------------------------------------------------------------

    public FavoriteItem(Parcel in){
        // Fields are read in exactly the order writeToParcel writes them. Reordering either side
        // shifts every later value into the wrong field.
        this.oid = in.readLong();
        this.originalName = in.readString();
        this.displayName = in.readString();
        this.uuid = in.readString();
        this.jsonData = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(oid);
        dest.writeString(originalName);
        dest.writeString(displayName);
        dest.writeString(uuid);
        dest.writeString(jsonData);
    }

    /**
     * Android uses this to rebuild items and typed arrays from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<FavoriteItem> CREATOR = new Parcelable.Creator<FavoriteItem>() {
        public FavoriteItem createFromParcel(Parcel in) {
            return new FavoriteItem(in);
        }

        public FavoriteItem[] newArray(int size) {
            return new FavoriteItem[size];
        }
    };

}
