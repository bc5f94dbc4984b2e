/*
 * Holds one trip-plan leg as shown to the user: flags, a time, labels and route ids. It can be
 * passed between Android components as a Parcelable. Route ids stay as strings until
 * resolveReference turns them into TransitRoute objects, so getRoutes returns null before that
 * call. Parceling writes every field except the resolved routes, so a leg rebuilt from a Parcel
 * needs resolveReference again before getRoutes is useful.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.TransitRoute;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransitDisplayedLeg implements ITransitApiReferenceResolver, Parcelable {

    public boolean first;
    public boolean last;
    public Date time;
    public boolean walkTo;
    public String name;
    public String type;
    public String wait;
    /**
     * Starts as an empty list, but the Parcel constructor and JSON parsing replace it. A JSON
     * routeIds value that is not an array sets it to null.
     */
    public List<String> routeIds = new ArrayList<>();

    /**
     * Set only by resolveReference. It is neither parceled nor written to JSON, so it is null on a
     * new or rebuilt leg.
     */
    private List<TransitRoute> routes;

    public boolean wheelchairAccessible;
    public boolean rented;
    public boolean hasAlert;

    /**
     * Upper-cases the raw type with Locale.ROOT so the match is case-insensitive and does not
     * depend on the device locale; "walk" gives WALK. A null type, or text with no matching
     * constant such as "tram", gives UNKNOWN instead of throwing.
     */
    public DisplayedLegType getLegType() {
        if (type == null) {
            return DisplayedLegType.UNKNOWN;
        }
        try {
            return DisplayedLegType.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return DisplayedLegType.UNKNOWN;
        }
    }

    public String getName() {
        return name;
    }

    public List<String> getRouteIds() {
        return routeIds;
    }

    @Override
    public void resolveReference(MobileTransitReferences references) {
        routes = TransitApiReferenceResolver
                .resolveRouteReferences(routeIds, references);
    }

    public List<TransitRoute> getRoutes() {
        return routes;
    }

    public Date getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getWait() {
        return wait;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isHasAlert() {
        return hasAlert;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isRented() {
        return rented;
    }

    public boolean isWalkTo() {
        return walkTo;
    }

    public boolean isWheelchairAccessible() {
        return wheelchairAccessible;
    }

    public enum DisplayedLegType {
        UNKNOWN, ROUTE, BIKE, WALK, DESTINATION, TICKETING
    }


    @Override
    public String toString() {
        return "TransitDisplayedLeg(first=" + this.isFirst() + ", last=" + this.isLast() + ", time=" + this.getTime() + ", walkTo=" + this.isWalkTo() + ", name=" + this.getName() + ", type=" + this.getType() + ", wait=" + this.getWait() + ", routeIds=" + this.getRouteIds() + ", wheelchairAccessible=" + this.isWheelchairAccessible() + ", rented=" + this.isRented() + ", hasAlert=" + this.isHasAlert() + ", routes=" + this.getRoutes() + ")";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // first, last and walkTo are written boxed with writeValue, and the other flags as bytes.
        // The Parcel constructor must read every field in exactly this order and with the matching
        // read call.
        dest.writeValue(this.first);
        dest.writeValue(this.last);
        // A null time is written as -1 so the reading side can restore null.
        dest.writeLong(this.time != null ? this.time.getTime() : -1);
        dest.writeValue(this.walkTo);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.wait);
        dest.writeStringList(this.routeIds);
        dest.writeByte(this.wheelchairAccessible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rented ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAlert ? (byte) 1 : (byte) 0);
    }

    public TransitDisplayedLeg() {
    }

    /**
     * Mirrors writeToParcel step for step. routes is not read, so it stays null until
     * resolveReference runs.
     */
    public TransitDisplayedLeg(Parcel in) {
        this.first = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.last = (Boolean) in.readValue(Boolean.class.getClassLoader());
        long tmpTime = in.readLong();
        this.time = tmpTime == -1 ? null : new Date(tmpTime);
        this.walkTo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.name = in.readString();
        this.type = in.readString();
        this.wait = in.readString();
        this.routeIds = in.createStringArrayList();
        this.wheelchairAccessible = in.readByte() != 0;
        this.rented = in.readByte() != 0;
        this.hasAlert = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TransitDisplayedLeg> CREATOR = new Parcelable.Creator<TransitDisplayedLeg>() {
        @Override
        public TransitDisplayedLeg createFromParcel(Parcel source) {
            return new TransitDisplayedLeg(source);
        }

        @Override
        public TransitDisplayedLeg[] newArray(int size) {
            return new TransitDisplayedLeg[size];
        }
    };
}
