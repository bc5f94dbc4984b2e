/*
 * Models one transit service alert: when it applies, its translated texts, and the stops and
 * routes it affects. Times are compared with the current epoch second to sort an alert into
 * planned, current or past. resolveReference must run before the stops or resolved routes are
 * read; it turns stopIds into TransitStop objects and has each TransitAlertRoute resolve its own
 * route and stops. writeToParcel and the Parcel constructor must keep the same field order, and
 * the resolved objects are not carried across a parcel.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TransitAlert implements ITransitApiReferenceResolver, Parcelable {
    public static final Parcelable.Creator<TransitAlert> CREATOR = new Parcelable.Creator<TransitAlert>() {
        @Override
        public TransitAlert createFromParcel(Parcel parcel) {
            return new TransitAlert(parcel);
        }

        @Override
        public TransitAlert[] newArray(int i) {
            return new TransitAlert[i];
        }
    };

    public String id;
    public Long start;
    public Long end;
    public Long timestamp;
    public Long modifiedTime;
    public boolean disableApp;
    public List<String> stopIds;
    public List<String> routeIds;
    public TranslatedString url;
    public TranslatedString header;
    public TranslatedString description;
    public TranslatedString startText;
    public TranslatedString endText;

    public List<TransitAlertRoute> routes;
    public List<TransitStop> stops;

    private static String getText(@NonNull TranslatedString text, @NonNull String language) {
        return text.hasTranslation(language) ? text.getTranslation(language) : text.getSomeTranslation();
    }

    public String getStartText(@NonNull String language) {
        return getText(startText, language);
    }

    public String getEndText(@NonNull String language) {
        return getText(endText, language);
    }

    /**
     * The description text serves as the HTML body.
     */
    public String getHTML(@NonNull String language) {
        return getText(description, language);
    }

    public String getHeader(@NonNull String language) {
        return getText(header, language);
    }

    /**
     * start and end must be epoch seconds, because they are compared with milliseconds divided by
     * 1000. A null start never counts as planned; with start 1000 and now 900 the alert is
     * planned.
     */
    public boolean isPlanned() {
        long now = System.currentTimeMillis() / 1000;
        return start != null && now < start;
    }

    /**
     * A null end never counts as past, and an end equal to now is still not past.
     */
    public boolean isPast() {
        long now = System.currentTimeMillis() / 1000;
        return end != null && end < now;
    }

    /**
     * With both bounds null, the alert is always current.
     */
    public boolean isCurrent() {
        return !isPlanned() && !isPast();
    }

    /**
     * Turns an unset modifiedTime into 0, so callers always get a primitive value and never null.
     */
    public long getModifiedTime() {
        return this.modifiedTime != null ? this.modifiedTime : 0;
    }

    /**
     * routes must be non-null, because the loop dereferences it directly.
     */
    @Override
    public void resolveReference(MobileTransitReferences references) {
        this.stops = TransitApiReferenceResolver.resolveStopReferences(this.stopIds, references);
        for (TransitAlertRoute r : this.routes) {
            r.resolveReference(references);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads in exactly this order. writeValue keeps null Longs, and
     * disableApp is stored as byte 1 or 0. Each route is written by its own writeToParcel, and the
     * resolved stops are left out.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeValue(this.start);
        parcel.writeValue(this.end);
        parcel.writeValue(this.timestamp);
        parcel.writeValue(this.modifiedTime);
        parcel.writeByte(this.disableApp ? (byte) 1 : 0);
        parcel.writeStringList(this.stopIds);
        parcel.writeStringList(this.routeIds);
        parcel.writeParcelable(this.url, 0);
        parcel.writeParcelable(this.header, 0);
        parcel.writeParcelable(this.description, 0);
        parcel.writeParcelable(this.startText, 0);
        parcel.writeParcelable(this.endText, 0);
        parcel.writeTypedList(this.routes);
    }

    /**
     * readValue returns the boxed Long, or null when null was written.
     */
    public TransitAlert(Parcel parcel) {
        this.id = parcel.readString();
        this.start = (Long) parcel.readValue(Long.class.getClassLoader());
        this.end = (Long) parcel.readValue(Long.class.getClassLoader());
        this.timestamp = (Long) parcel.readValue(Long.class.getClassLoader());
        this.modifiedTime = (Long) parcel.readValue(Long.class.getClassLoader());
        this.disableApp = parcel.readByte() != 0;
        this.stopIds = parcel.createStringArrayList();
        this.routeIds = parcel.createStringArrayList();
        this.url = (TranslatedString) parcel.readParcelable(TranslatedString.class.getClassLoader());
        this.header = (TranslatedString) parcel.readParcelable(TranslatedString.class.getClassLoader());
        this.description = (TranslatedString) parcel.readParcelable(TranslatedString.class.getClassLoader());
        this.startText = (TranslatedString) parcel.readParcelable(TranslatedString.class.getClassLoader());
        this.endText = (TranslatedString) parcel.readParcelable(TranslatedString.class.getClassLoader());
        this.routes = parcel.createTypedArrayList(TransitAlertRoute.CREATOR);
    }

    /**
     * Each entry is the route set by TransitAlertRoute.resolveReference and stays null until that
     * has run.
     */
    public List<TransitRoute> getTransitRoutes() {
        return this.routes.stream().map(r -> r.getRoute()).collect(Collectors.toList());
    }
}
