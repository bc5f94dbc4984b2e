/*
 * Holds one ticketing location as a temporary screen context with a single page, shown under the
 * ticketing location title. It keeps the location model and its id, uses the id as the entity key
 * and offers no URI. Both fields go to a Parcel after the base state, in the order the Parcel
 * constructor reads them. Equality and hashing compare both the model and the id.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.TicketingLocationFragment;

import java.util.ArrayList;
import java.util.List;

public class TicketingLocationContext extends BaseContext
{
    public static final Parcelable.Creator<TicketingLocationContext> CREATOR = new Parcelable.Creator<TicketingLocationContext>()
    {
        @Override
        public TicketingLocationContext createFromParcel(Parcel in)
        {
            return new TicketingLocationContext(in);
        }

        @Override
        public TicketingLocationContext[] newArray(int size)
        {
            return new TicketingLocationContext[size];
        }
    };

    /**
     * Both set once at construction; the constructor needs a non-null location because it reads
     * the id from it at once.
     */
    public final TransitTicketingLocation location;
    public final String locationId;

    public TicketingLocationContext(TransitTicketingLocation location)
    {
        this.location = location;
        this.locationId = this.location.getId();
    }

    public TransitTicketingLocation getLocation()
    {
        return location;
    }

    public String getLocationId()
    {
        return locationId;
    }

    /**
     * Returns null, so this context has no shareable link.
     */
    @Override
    public Uri getUri()
    {
        return null;
    }

    @Override
    public String getEntityKey()
    {
        return locationId;
    }

    @Override
    public String getTypeKey()
    {
        return "TicketingLocationContext";
    }

    /**
     * Always true for this context.
     */
    public boolean isTemporary()
    {
        return true;
    }

    @Override
    public String getTitle(Context context)
    {
        return context.getString(R.string.ticketing_location);
    }

    @Override
    public List<String> getPageTags(Context context)
    {
        List<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.ticketing_location));
        return titles;
    }

    /**
     * One page, matching the single title from getPageTags.
     */
    @Override
    public List<BaseContextFragment> getPageFragments()
    {
        List<BaseContextFragment> fragments = new ArrayList<>();
        fragments.add(TicketingLocationFragment.newInstance(getId()));
        return fragments;
    }

    @Override
    public String toString()
    {
        return "TicketingLocationContext(ticketingLocationId=" + this.getLocationId() + ")";
    }

    public boolean canEqual(Object other)
    {
        return other instanceof TicketingLocationContext;
    }

    /**
     * Equal only when both the location models and the ids match, nulls counting as equal to
     * nulls.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof TicketingLocationContext)) return false;
        final TicketingLocationContext other = (TicketingLocationContext) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$location = this.getLocation();
        final Object other$location = other.getLocation();
        if (this$location == null ? other$location != null : !this$location.equals(other$location)) return false;
        final Object this$locationId = this.getLocationId();
        final Object other$locationId = other.getLocationId();
        if (this$locationId == null ? other$locationId != null : !this$locationId.equals(other$locationId)) return false;
        return true;
    }

    /**
     * Combines both fields like equals: 59 × (59 + location hash) + id hash, with 43 in place of
     * any null field's hash.
     */
    @Override
    public int hashCode()
    {
        final int PRIME = 59;
        int result = 1;
        final Object $location = this.getLocation();
        result = result * PRIME + ($location == null ? 43 : $location.hashCode());
        final Object $locationId = this.getLocationId();
        result = result * PRIME + ($locationId == null ? 43 : $locationId.hashCode());
        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the location then the id after the base state; the Parcel constructor reads them back
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(location, 0);
        dest.writeString(locationId);
    }

    public TicketingLocationContext(Parcel in)
    {
        super(in);

        location = in.readParcelable(TransitAlert.class.getClassLoader());
        locationId = in.readString();
    }
}
