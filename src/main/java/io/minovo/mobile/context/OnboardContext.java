/*
 * Describes a single-page onboard screen with a refresh button in the header; it is not
 * persistent, swipeable or draggable. On construction it inspects the current access token to
 * decide whether debug data may be shown, and refreshDebugFlag can repeat that check later.
 * Vehicle loading subscribes a depart-search request built with no parameters set. The
 * trip-planning flag and the debug flag are the only state written to the parcel and the only
 * fields that equality compares.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.bkk.request.OnboardDepartSearchApiRequest;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.auth.model.Profile;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.OnboardFragment;
import io.minovo.mobile.headerbox.HeaderBoxItem;
import io.minovo.mobile.headerbox.HeaderBoxType;

import java.util.ArrayList;
import java.util.List;

public class OnboardContext extends BaseContext {

    public static final Parcelable.Creator<OnboardContext> CREATOR = new Parcelable.Creator<OnboardContext>() {
        @Override
        public OnboardContext createFromParcel(Parcel source) {
            return new OnboardContext(source);
        }

        @Override
        public OnboardContext[] newArray(int size) {
            return new OnboardContext[size];
        }
    };

    /**
     * Set from checkDebugAccess by the default constructor and by refreshDebugFlag, or restored
     * from the parcel without rechecking the token.
     */
    public boolean shouldDisplayDebuggableData = false;

    public boolean openedFromTripPlanning;

    public OnboardContext() {
        // Reads the access token as soon as the object is built, so the flag reflects the token
        // present at that moment.
        refreshDebugFlag();
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public String getTypeKey() {
        return "OnboardContext";
    }

    public String getSubtitle() {
        return "";
    }

    public boolean isSwipeable() {
        return false;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.onboard_title);
    }

    @Override
    @NonNull
    public HeaderBoxType getHeaderBoxType() {
        return HeaderBoxType.ONBOARD;
    }

    @Nullable
    @Override
    public HeaderBoxItem getRightHeaderItem() {
        return HeaderBoxItem.REFRESH;
    }

    @Override
    public boolean isSheetDraggable() {
        return false;
    }

    public void refreshDebugFlag() {
        shouldDisplayDebuggableData = this.checkDebugAccess();
    }

    // Reads the JWT payload of the access token and looks for the debug role
    public final boolean checkDebugAccess() {
        // Returns false when there is no token or the token does not split on dots into exactly
        // three parts. The middle part is decoded with the URL-safe Base64 alphabet and parsed by
        // Gson into a Profile.
        String tokenString = App.getInstance().getAccessTokenProvider().getAccessToken();
        if (tokenString == null) return false;
        String[] split = tokenString.split("\\.");
        if (split.length != 3) return false;
        byte[] data = Base64.decode(split[1], Base64.URL_SAFE);
        String token = new String(data);
        Gson g = new Gson();
        Profile profile = g.fromJson(token, Profile.class);
        // True only when a profile was parsed and its realm access roles contain the
        // ONBOARD_SEARCH_DEBUG role.
        if (profile != null && profile.getRealmAccess().getRoles().contains("ONBOARD_SEARCH_DEBUG")) {
            return true;
        } else {
            return false;
        }
    }

    public final OnboardDepartSearchApiRequest createDepartSearchRequest() {
        // A new request is built on each call, with no fields set here.
        return new OnboardDepartSearchApiRequest();
    }

    public boolean isOpenedFromTripPlanning() {
        return this.openedFromTripPlanning;
    }

    public boolean isDebuggableDataShown() {
        return this.shouldDisplayDebuggableData;
    }

    public void setOpenedFromTripPlanning(boolean openedFromTripPlanning) {
        this.openedFromTripPlanning = openedFromTripPlanning;
    }

    public Subscription loadVehicles(IApiResourceHandler<OnboardDepartSearchApiRequest, TransitListEntryWithReferences<TransitVehicle>> handler, long delay) {
        // Passes a fresh depart-search request and the handler to subscribe; the returned
        // Subscription belongs to the caller.
        return subscribe(createDepartSearchRequest(), handler, delay);
    }

    @Override
    public List<String> getPageTags(Context context) {
        List<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.onboard_title));
        return titles;
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> fragments = new ArrayList<>();

        fragments.add(OnboardFragment.newInstance(getId()));

        return fragments;
    }

    public boolean canEqual(Object other) {
        return other instanceof OnboardContext;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OnboardContext)) {
            return false;
        }
        OnboardContext other = (OnboardContext) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Two instances are equal only when both flags match, in addition to passing the type
        // check.
        if (this.isOpenedFromTripPlanning() != other.isOpenedFromTripPlanning()) {
            return false;
        }
        return this.isDebuggableDataShown() == other.isDebuggableDataShown();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Each flag contributes 79 when true and 97 when false. For example, opened from trip
        // planning with debug off gives 1*59+79 = 138, then 138*59+97 = 8239.
        result = result * 59 + (this.isOpenedFromTripPlanning() ? 79 : 97);
        result = result * 59 + (this.isDebuggableDataShown() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        return "OnboardContext(isOpenedFromTripPlanning=" + this.isOpenedFromTripPlanning() + ", shouldDisplayDebuggableData=" + this.isDebuggableDataShown() + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each flag is one byte, written after the superclass state and in the order the Parcel
        // constructor reads them.
        dest.writeByte((byte) (openedFromTripPlanning ? 1 : 0));
        dest.writeByte((byte) (shouldDisplayDebuggableData ? 1 : 0));
    }

    public OnboardContext(Parcel in) {
        super(in);
        // Any non-zero byte reads back as true.
        openedFromTripPlanning = in.readByte() != 0;
        shouldDisplayDebuggableData = in.readByte() != 0;
    }
}
