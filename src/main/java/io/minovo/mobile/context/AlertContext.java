/*
 * Navigation context that shows one transit alert in a sheet with a single page. It keeps the
 * alert, its id and the key of the context it was opened from, which getParentContext resolves
 * through BaseContext.getById. The sheet cannot be dragged and peeks to topContentHeight, which
 * AlertFragment measures and sets. The header is hidden when no stop is listed. The context is
 * written to a Parcel and read back in the same field order.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitAlertRoute;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.AlertFragment;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Getter
@ToString(of = "alertId")
public class AlertContext extends BaseContext {

    /**
     * Key of the context this alert was opened from; when it is null, getParentContext returns
     * null.
     */
    public final String parentKey;
    public final TransitAlert alert;
    public final String alertId;
    /**
     * Height of the alert's top content, measured by AlertFragment. The sheet peeks that far.
     */
    @EqualsAndHashCode.Exclude
    @Setter
    public transient int topContentHeight;

    public AlertContext(String parentKey, @NonNull TransitAlert alert) {
        this.parentKey = parentKey;
        this.alert = alert;
        // The id is copied at construction; it serves as the entity key and is the only field in
        // toString.
        this.alertId = alert.getId();
    }

    @Override
    public BaseContext getParentContext() {
        return (parentKey != null) ? BaseContext.getById(parentKey) : null;
    }

    @Override
    public String getEntityKey() {
        return this.alertId;
    }

    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isSheetDraggable() {
        return false;
    }

    // True when neither the alert itself nor any of its routes lists a stop.
    @Override
    public boolean hidesHeader() {
        // Stops listed directly on the alert show the header, whatever its routes contain.
        if (this.alert.getStops() != null && !this.alert.getStops().isEmpty()) {
            return false;
        }
        if (this.alert.getRoutes() != null && !this.alert.getRoutes().isEmpty()) {
            // Example: the alert lists no stops and has two routes, one of which lists a stop;
            // noneMatch is false, so the header shows.
            return this.alert.getRoutes().stream().noneMatch(AlertContext::hasStops);
        }

        // Reached when the alert lists no stops and has no routes.
        return true;
    }

    public static boolean hasStops(TransitAlertRoute route) {
        return route.getStops() != null && !route.getStops().isEmpty();
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public int getPeekHeight() {
        // Zero until the fragment sets it, including after a Parcel restore, because this
        // transient field is not written out.
        return topContentHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTypeKey() {
        return "AlertContext";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.alert_title);
    }

    @Override
    public List<String> getPageTags(Context context) {
        final List<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.alert_title));
        return titles;
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        final List<BaseContextFragment> fragments = new ArrayList<>();
        // The fragment receives only this context's id, not the alert itself.
        fragments.add(AlertFragment.newInstance(getId()));
        return fragments;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The base fields go first; the Parcel constructor must read back in the same order: base
        // fields, parentKey, alert, alertId.
        super.writeToParcel(dest, flags);
        dest.writeString(this.parentKey);
        dest.writeParcelable(this.alert, 0);
        dest.writeString(this.alertId);
    }

    public AlertContext(@NonNull Parcel parcel) {
        super(parcel);
        this.parentKey = parcel.readString();
        // TransitAlert's class loader lets the Parcel recreate the alert object.
        this.alert = parcel.readParcelable(TransitAlert.class.getClassLoader());
        this.alertId = parcel.readString();
    }

    public static final Parcelable.Creator<AlertContext> CREATOR = new Parcelable.Creator<AlertContext>() {
        @Override
        public AlertContext createFromParcel(Parcel in) {
            return new AlertContext(in);
        }

        @Override
        public AlertContext[] newArray(int size) {
            return new AlertContext[size];
        }
    };
}
