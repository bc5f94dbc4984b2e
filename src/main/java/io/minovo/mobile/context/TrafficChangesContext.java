/*
 * Shows a list of traffic alerts as a temporary context with one page, titled with the traffic
 * changes string. The alerts come in through setAlerts, are returned by getAlerts in place of the
 * base alerts, and travel through a Parcel as a typed list after the base state.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.TrafficChangesFragment;

import java.util.Collections;
import java.util.List;

public class TrafficChangesContext extends BaseContext
{
    public static final Parcelable.Creator<TrafficChangesContext> CREATOR = new Parcelable.Creator<TrafficChangesContext>()
    {
        @Override
        public TrafficChangesContext createFromParcel(Parcel in)
        {
            return new TrafficChangesContext(in);
        }

        @Override
        public TrafficChangesContext[] newArray(int size)
        {
            return new TrafficChangesContext[size];
        }
    };

    /**
     * Null until setAlerts is called or a Parcel is read; getAlerts hands it back unchanged.
     */
    public List<TransitAlert> alerts;

    public void setAlerts(List<TransitAlert> alerts)
    {
        this.alerts = alerts;
    }

    @Override
    public Uri getUri()
    {
        return null;
    }

    @Override
    public String getEntityKey()
    {
        // Every instance returns the same empty key.
        return "";
    }

    @Override
    public String getTypeKey()
    {
        return "TrafficChangesContext";
    }

    public boolean isTemporary()
    {
        return true;
    }

    @Override
    public CharSequence getTitle(Context context)
    {
        return context.getString(R.string.traffic_changes_title);
    }

    @Override
    public List<String> getPageTags(Context context)
    {
        return Collections.singletonList(context.getString(R.string.traffic_changes_title));
    }

    /**
     * The page list is an immutable single-element list, in step with the single title.
     */
    @Override
    public List<BaseContextFragment> getPageFragments()
    {
        return Collections.singletonList(TrafficChangesFragment.newInstance(getId()));
    }

    @Override
    public List<TransitAlert> getAlerts()
    {
        return alerts;
    }

    public TrafficChangesContext()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The alert list follows the base state, the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(alerts);
    }

    public TrafficChangesContext(Parcel in)
    {
        super(in);
        // Rebuilds the alerts with TransitAlert's creator as a new ArrayList.
        alerts = in.createTypedArrayList(TransitAlert.CREATOR);
    }
}
