/*
 * Stores a transit stop as a place favourite, keeping its id, direction, colour type and style,
 * with the style's colour list flattened to one comma-separated string. An item is made from a
 * TransitStop, from stored values or from a Parcel through CREATOR. toTransitStop turns an item
 * back into a TransitStop, using the base original name and coordinates. Equality and hashing use
 * only the stop id.
 */
package io.minovo.mobile.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitStopStyle;

import java.util.Arrays;
import java.util.stream.Collectors;

public class StopFavoriteItem extends PlaceFavoriteItem {
    public static final Parcelable.Creator<FavoriteItem> CREATOR = new Parcelable.Creator<FavoriteItem>() {
        @Override
        public FavoriteItem createFromParcel(Parcel in) {
            return new StopFavoriteItem(in);
        }

        @Override
        public FavoriteItem[] newArray(int size) {
            return new StopFavoriteItem[size];
        }
    };

    public String id;

    public String direction;


    public String stopColorType;

    public String styleColors;

    public String styleImage;

    public StopFavoriteItem(TransitStop stop) {
        super(stop.getName(), new LatLng(stop.getLat(), stop.getLon()), stop.getId());
        this.id = stop.getId();
        this.direction = stop.getDirection();
        this.stopColorType = stop.getStopColorType();
        // Needs a non-null style and colour list. A list such as ["009EE3", "FFFFFF"] is stored as
        // "009EE3,FFFFFF", which toTransitStop splits back into a list.
        this.styleColors = String.join(",", stop.getStyle().getColors());
        this.styleImage = stop.getStyle().getImage();
    }

    /**
     * The stop id fills this class's id field, and the base receives null as its last argument.
     */
    public StopFavoriteItem(long id, String name, String originalName, LatLng coords, String stopId,
            String direction, String stopColorType, String styleColors, String styleImage) {
        super(id, name, originalName, coords, null);
        this.id = stopId;
        this.direction = direction;
        this.stopColorType = stopColorType;
        this.styleColors = styleColors;
        this.styleImage = styleImage;
    }

    public StopFavoriteItem(Parcel in) {
        // Reads the fields in the order writeToParcel writes them, with the base fields first.
        super(in);
        this.id = in.readString();
        this.direction = in.readString();
        this.stopColorType = in.readString();
        this.styleColors = in.readString();
        this.styleImage = in.readString();
    }

    public TransitStop toTransitStop() {
        TransitStop s = new TransitStop();
        s.setId(id);

        // The name comes from the base original name, not the display name, so the stop is rebuilt
        // under its source name even when the displayed name differs.
        s.setName(getOriginalName());
        s.setLat(getCoords().latitude);
        s.setLon(getCoords().longitude);
        s.setDirection(direction);
        s.setStopColorType(stopColorType);
        TransitStopStyle ts = new TransitStopStyle();
        // A null or empty string leaves the colours unset. Splitting "" would instead produce a
        // list holding one empty string.
        if (styleColors != null && !styleColors.isEmpty()) {
            ts.setColors(Arrays.stream(styleColors.split(",")).collect(Collectors.toList()));
        }
        // The image is copied only when present; when it is null, the new style keeps its default.
        if (styleImage != null) {
            ts.setImage(styleImage);
        }
        s.setStyle(ts);
        return s;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    public String getStopId() {
        return id;
    }

    public String getStopDirection() {
        return direction;
    }

    public String getStopColor() {
        return stopColorType;
    }

    public String getStopStyleColors() {
        return styleColors;
    }

    public String getStopStyleImage() {
        return styleImage;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof StopFavoriteItem;
    }

    /**
     * Equal exactly when the stop ids match; canEqual on the other object keeps the check
     * symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StopFavoriteItem)) {
            return false;
        }
        StopFavoriteItem other = (StopFavoriteItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String stopId = getStopId();
        String otherStopId = other.getStopId();
        if (stopId == null ? otherStopId != null : !stopId.equals(otherStopId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String stopId = getStopId();
        // A null stop id hashes to 59 + 43 = 102, consistent with equals treating two null ids as
        // equal.
        return 59 + (stopId == null ? 43 : stopId.hashCode());
    }

    @Override
    public String toString() {
        return "StopFavoriteItem(stopId=" + getStopId() + ", stopDirection=" + getStopDirection() + ", stopColor="
                + getStopColor() + ", stopStyleColors=" + getStopStyleColors() + ", stopStyleImage="
                + getStopStyleImage() + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(direction);
        dest.writeString(stopColorType);
        dest.writeString(styleColors);
        dest.writeString(styleImage);
    }
}
