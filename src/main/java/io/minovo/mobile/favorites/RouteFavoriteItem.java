/*
 * Stores a transit route as a favourite: it copies the route's id, names, description, colours and
 * type, and keeps the route's style as a Gson JSON string. An item is made from a TransitRoute,
 * rebuilt from stored values through the field-by-field constructor, or read from a Parcel through
 * CREATOR. toTransitRoute turns an item back into a route, and isSynced and needsMigration both
 * check that rebuilt route. Two items are equal exactly when their route ids match.
 */
package io.minovo.mobile.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitRouteStyle;

public class RouteFavoriteItem extends FavoriteItem {
    public String id;

    public String shortName;

    public String longName;

    public String description;

    public int backgroundColor;

    public int textColor;

    public int type;

    /**
     * JSON of the route's TransitRouteStyle; when it is null or cannot be parsed, toTransitRoute
     * gives the route a null style.
     */
    public String styleJson;


    /**
     * One Gson instance, shared by every item, writes and reads styleJson.
     */
    public static final Gson gson = new Gson();

    /**
     * Typed for FavoriteItem, so code reading a parcel gets the base type, while each object it
     * creates is a RouteFavoriteItem.
     */
    public static final Parcelable.Creator<FavoriteItem> CREATOR = new Parcelable.Creator<FavoriteItem>() {
        @Override
        public FavoriteItem createFromParcel(Parcel in) {
            return new RouteFavoriteItem(in);
        }

        @Override
        public FavoriteItem[] newArray(int size) {
            return new RouteFavoriteItem[size];
        }
    };

    public RouteFavoriteItem(TransitRoute route)  {
        super(route.getShortOrLongName());
        this.id = route.getId();
        this.shortName = route.getShortName();
        this.longName = route.getLongName();
        this.description = route.getDescription();
        this.backgroundColor = route.getBackgroundColor();
        this.textColor = route.getTextColor();
        this.type = route.getType();

        this.styleJson = gson.toJson(route.getStyle());
    }

    /**
     * id is the base favourite's own id, while routeId fills this class's id field.
     */
    public RouteFavoriteItem(long id, String name, String originalName, String routeId, String shortName,
            String longName, String description, int backgroundColor, int textColor, int type, String styleJson) {
        super(id, name, originalName);
        this.id = routeId;
        this.shortName = shortName;
        this.longName = longName;
        this.description = description;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.type = type;
        this.styleJson = styleJson;
    }

    public RouteFavoriteItem(Parcel in) {
        // Reads the base fields first, then this class's fields in the exact order writeToParcel
        // writes them; a change to one side must be mirrored in the other.
        super(in);
        this.id = in.readString();
        this.shortName = in.readString();
        this.longName = in.readString();
        this.description = in.readString();
        this.backgroundColor = in.readInt();
        this.textColor = in.readInt();
        this.type = in.readInt();
        this.styleJson = in.readString();
    }

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public boolean isSynced() {
        TransitRoute r = this.toTransitRoute();
        // True when no style JSON is stored or it yields no style object; a null styleJson gives
        // true, and JSON that parses to a style gives false.
        return styleJson == null || r == null || r.getStyle() == null;
    }

    /**
     * A route stored before routes carried a vehicle icon has to be fetched again.
     */
    @Override
    public boolean needsMigration() {
        return !toTransitRoute().hasIconStyle();
    }

    public TransitRoute toTransitRoute() {
        TransitRoute route = new TransitRoute();
        route.setId(this.id);
        route.setShortName(this.shortName);
        route.setLongName(this.longName);
        route.setDescription(this.description);
        // Colours become uppercase hex padded to at least six digits; for example, 255 becomes
        // 0000FF.
        route.setColor(String.format("%06X", this.backgroundColor));
        route.setTextColor(String.format("%06X", this.textColor));
        route.setType(this.type);

        TransitRouteStyle style = null;
        // Gson returns null for a null styleJson, and malformed JSON throws and is swallowed here,
        // so in both cases the route gets a null style instead of an exception.
        try {
            style = gson.fromJson(this.styleJson, TransitRouteStyle.class);
        } catch (Exception ignored) {}

        route.setStyle(style);

        return route;
    }

    public String getRouteId() {
        return id;
    }

    public String getRouteShortName() {
        return shortName;
    }

    public String getRouteLongName() {
        return longName;
    }

    public String getRouteDescription() {
        return description;
    }

    public int getRouteColor() {
        return backgroundColor;
    }

    public int getRouteTextColor() {
        return textColor;
    }

    public int getRouteType() {
        return type;
    }

    public String getRouteStyle() {
        return styleJson;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof RouteFavoriteItem;
    }

    /**
     * Identity rests on the route id alone, so two favourites of the same route with different
     * names or colours compare equal; calling canEqual on the other object keeps the comparison
     * symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RouteFavoriteItem)) {
            return false;
        }
        RouteFavoriteItem other = (RouteFavoriteItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String routeId = getRouteId();
        String otherRouteId = other.getRouteId();
        if (routeId == null ? otherRouteId != null : !routeId.equals(otherRouteId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String routeId = getRouteId();
        // Hashes only the route id, matching equals; a null id hashes to 59 + 43 = 102.
        return 59 + (routeId == null ? 43 : routeId.hashCode());
    }

    @Override
    public String toString() {
        return "RouteFavoriteItem(routeId=" + getRouteId() + ", routeShortName=" + getRouteShortName()
                + ", routeLongName=" + getRouteLongName() + ", routeDescription=" + getRouteDescription()
                + ", routeColor=" + getRouteColor() + ", routeTextColor=" + getRouteTextColor()
                + ", routeType=" + getRouteType() + ", routeStyle=" + getRouteStyle() + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, so the Parcel constructor's super call can read them back
        // before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(shortName);
        dest.writeString(longName);
        dest.writeString(description);
        dest.writeInt(backgroundColor);
        dest.writeInt(textColor);
        dest.writeInt(type);
        dest.writeString(styleJson);
    }
}
