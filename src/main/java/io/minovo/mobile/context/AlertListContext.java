/*
 * Navigation context for a list of transit alerts, shown as a single page titled with the alert
 * title and without a header. Its entity key joins the alert ids in list order, so two contexts
 * holding the same alerts in the same order share a key. The list is written to a Parcel after the
 * base class fields and read back in that order.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.AlertListFragment;

import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@Getter
@ToString
public class AlertListContext extends BaseContext {

    public final List<TransitAlert> alerts;

    public AlertListContext(List<TransitAlert> alerts) {
        this.alerts = alerts;
    }

    // Key made of every alert id, each followed by ';'.
    @Override
    public String getEntityKey() {
        // Example: alerts with ids A and B give "A;B;", so reordering the list changes the key.
        final StringBuilder sb = new StringBuilder();
        this.alerts.stream().forEach(alert -> appendAlertId(sb, alert));
        return sb.toString();
    }

    public static void appendAlertId(StringBuilder sb, TransitAlert transitAlert) {
        sb.append(transitAlert.getId());
        sb.append(";");
    }

    @Override
    public boolean hidesHeader() {
        return true;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTypeKey() {
        return "AlertListContext";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.alert_title);
    }

    @Override
    public List<String> getPageTags(Context context) {
        return Collections.singletonList(context.getString(R.string.alert_title));
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        // singletonList gives an immutable list, so callers cannot add pages to it.
        return Collections.singletonList(AlertListFragment.newInstance(getId()));
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.alerts);
    }

    public AlertListContext(@NonNull Parcel parcel) {
        super(parcel);
        // Reads the count and elements that writeTypedList wrote, rebuilding each alert with
        // TransitAlert.CREATOR.
        this.alerts = parcel.createTypedArrayList(TransitAlert.CREATOR);
    }

    public static final Parcelable.Creator<AlertListContext> CREATOR = new Parcelable.Creator<AlertListContext>() {
        @Override
        public AlertListContext createFromParcel(Parcel in) {
            return new AlertListContext(in);
        }

        @Override
        public AlertListContext[] newArray(int size) {
            return new AlertListContext[size];
        }
    };

}
