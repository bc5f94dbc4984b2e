/*
 * Holds the settings of one trip-planning search (endpoints, time, selected modes, walking,
 * accessibility, ticket and triangle-routing options) and moves them between SharedPreferences, a
 * PlanTripApiRequest and an Android Parcel. The no-argument constructor loads saved preferences,
 * fromRequest lays a request's values over them, toPlanTripApiRequest copies them back out, and
 * saveToPreferences writes them for the next constructor to read. getPageFragments creates the
 * single TripPlanningFragment and registers it as both listeners, which notifyLocationReady then
 * relies on. hasSettingsChanged compares the options against flavor and constant defaults.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.Constants;
import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.model.bkk.TraverseMode;
import io.minovo.mobile.dialogs.TripPlanOptimizationItem;
import io.minovo.mobile.dialogs.WalkProfile;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.TripPlanningFragment;
import io.minovo.mobile.headerbox.HeaderBoxType;
import io.minovo.mobile.headerbox.TripPlannerHeaderBoxClickListener;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.widgets.Place;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Context for Trip Planning
 */
@ToString
@EqualsAndHashCode(callSuper = false)
public class TripPlanningContext extends BaseContext {

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor, which reads fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<TripPlanningContext> CREATOR = new Parcelable.Creator<TripPlanningContext>() {

        @Override
        public TripPlanningContext createFromParcel(Parcel source) {
            return new TripPlanningContext(source);
        }

        @Override
        public TripPlanningContext[] newArray(int size) {
            return new TripPlanningContext[size];
        }
    };

    //region Fields
    /**
     * Selected transportation modes.
     */
    @Getter
    public TraverseMode.Set modes;

    /**
     * Source of the journey.
     */
    @Getter
    public Place fromPlace = new Place();

    /**
     * Destination of the journey.
     */
    @Getter
    public Place toPlace = new Place();

    /**
     * Specifies time and date of travel.
     */
    @Getter
    public Date date;

    /**
     * Specifies whether the date field is the desired arrival time. Default: false
     */
    @Getter
    public boolean arriveBy;

    /**
     * Where customers pre-plan their walk-profile
     */
    @Getter
    @Setter
    public WalkProfile walkProfile = FlavorConstants.DEFAULT_WALK_PROFILE;

    /**
     * Specifies whether to consider the accessibility of routes. Default: false
     */
    @Getter
    @Setter
    public boolean wheelchairAccessible;

    /**
     * Saved under the "trip_plan_no_ticket" preference key, and counted as a changed setting by
     * hasSettingsChanged whenever it is true.
     */
    @Getter
    @Setter
    public boolean shouldBuyTickets;


    /**
     * The scaling factor controlling how much the triangle routing prioritizes minimizing slope.
     */
    @Getter
    public float triangleSlopeFactor = -1f;

    /**
     * The scaling factor controlling how much the triangle routing prioritizes safety.
     */
    @Getter
    public float triangleSafetyFactor = -1f;

    /**
     * The scaling factor controlling how much the triangle routing prioritizes reaching the destination quickly.
     */
    @Getter
    public float triangleTimeFactor = -1f;

    /**
     * Optimization settings
     */
    @Getter
    @Setter
    public TripPlanOptimizationItem optimize = FlavorConstants.DEFAULT_OPTIMIZATION;

    /**
     * Listener for LocationReady event
     */
    @Getter
    public OnLocationReadyCallback locationReadyCallback;

    /**
     * The listener for clicks on the HeaderBox.
     */
    @Getter
    public TripPlannerHeaderBoxClickListener headerBoxClickListener;

    /**
     * Excluded from equals and hashCode, so two contexts differing only here compare equal; it is
     * parceled last but neither saved to preferences nor copied from a request.
     */
    @Getter
    @EqualsAndHashCode.Exclude
    public boolean autoPlan;

    //endregion

    //region Constructors

    public TripPlanningContext() {

        // Every value read below falls back to a flavor or Constants default when its key is
        // absent, so a fresh install gets the defaults.
        final SharedPreferences sp = App.getInstance().getPreferences();

        // The "trip_plan_modes" flag is set by saveToPreferences, so once settings have been
        // saved, the modes are rebuilt from the per-mode keys instead of the defaults.
        if (sp.getBoolean("trip_plan_modes", false)) {
            modes = new TraverseMode.Set();
            // Each mode string's position in MODE_STRINGS is the value stored in the set; null
            // entries are skipped because they cannot form a key.
            for (final String m : TraverseMode.MODE_STRINGS) {
                if (m != null && sp.getBoolean("trip_plan_mode_" + m, false)) {
                    modes.add(BKKUtils.indexOfItem(m, TraverseMode.MODE_STRINGS));
                }
            }
        } else
            modes = new TraverseMode.Set(FlavorConstants.DEFAULT_TRAVERSE_MODES);


        // The walk profile is stored as its int value and mapped back through
        // WalkProfile.fromValue.
        this.setWalkProfile(WalkProfile.fromValue(sp.getInt("trip_plan_walk_profile", FlavorConstants.DEFAULT_WALK_PROFILE.value)));
        this.setWheelchairAccessible(sp.getBoolean("trip_plan_wheelchair", false));

        this.setShouldBuyTickets(sp.getBoolean("trip_plan_no_ticket", false));

        // The three triangle factors come back as the Constants low, min and high factors when
        // saveToPreferences has removed their keys, for example when mode 2 was not selected at
        // save time.
        this.setTriangleTimeFactor(sp.getFloat("trip_plan_triangle_time", Constants.lowFactor));
        this.setTriangleSlopeFactor(sp.getFloat("trip_plan_triangle_slope", Constants.minFactor));
        this.setTriangleSafetyFactor(sp.getFloat("trip_plan_triangle_safety", Constants.highFactor));

        // When no default optimization exists, an empty string is passed to fromName as the
        // fallback.
        this.setOptimize(TripPlanOptimizationItem.fromName(sp.getString("trip_plan_optimize", FlavorConstants.DEFAULT_OPTIMIZATION != null ? FlavorConstants.DEFAULT_OPTIMIZATION.key : "")));
    }

    /**
     * Starts from the no-argument constructor, so preference values apply first and the request's
     * values then overwrite them.
     */
    public static TripPlanningContext fromRequest(@NonNull final PlanTripApiRequest request){
        final TripPlanningContext context = new TripPlanningContext();

        // An endpoint that was the current location is not copied; the context keeps the Place it
        // already holds. Setting a place also triggers notifyTitleChanged through the setter.
        if (!request.isFromCurrentLocation()){
            final Place fromPlace = new Place();
            fromPlace.setCurrentLocation(false);
            fromPlace.setSubName(request.getFromSubName());
            fromPlace.setName(request.getFromName());
            fromPlace.setVertex(request.getFromVertex());
            fromPlace.setCoords(request.getFromCoord());
            context.setFromPlace(fromPlace);
        }

        if (!request.isToCurrentLocation()){
            final Place toPlace = new Place();
            toPlace.setCurrentLocation(false);
            toPlace.setSubName(request.getToSubName());
            toPlace.setName(request.getToName());
            toPlace.setVertex(request.getToVertex());
            toPlace.setCoords(request.getToCoord());
            context.setToPlace(toPlace);
        }

        context.setModes(request.getModes());

        context.setArriveBy(request.isArriveBy());
        context.setDate(request.getDate());

        context.setWalkProfile(request.getWalkProfile());
        context.setWheelchairAccessible(request.isWheelchairAccessible());

        context.setShouldBuyTickets(request.isShouldBuyTickets());

        context.setTriangleSafetyFactor(request.getTriangleSafetyFactor());
        context.setTriangleSlopeFactor(request.getTriangleSlopeFactor());
        context.setTriangleTimeFactor(request.getTriangleTimeFactor());

        // A request without an optimization falls back to the flavor default rather than leaving
        // the field null.
        context.setOptimize(request.getOptimization() != null ? request.getOptimization() : FlavorConstants.DEFAULT_OPTIMIZATION);
        return context;
    }

    //endregion

    //region Getters and Setters

    public void setModes(TraverseMode.Set modes) {
        // Unlike the place setters, this sends no notification.
        this.modes = modes;
    }

    /**
     * Changing either endpoint calls notifyTitleChanged(); the other setters do not.
     */
    public void setFromPlace(Place fromPlace) {
        this.fromPlace = fromPlace;
        notifyTitleChanged();

    }

    public void setToPlace(Place toPlace) {
        this.toPlace = toPlace;
        notifyTitleChanged();

    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setArriveBy(boolean arriveBy) {
        this.arriveBy = arriveBy;
    }

    public void setTriangleSlopeFactor(float triangleSlopeFactor) {
        this.triangleSlopeFactor = triangleSlopeFactor;
    }

    public void setTriangleSafetyFactor(float triangleSafetyFactor) {
        this.triangleSafetyFactor = triangleSafetyFactor;
    }

    public void setTriangleTimeFactor(float triangleTimeFactor) {
        this.triangleTimeFactor = triangleTimeFactor;
    }

    /**
     * autoPlan has a getter only through Lombok, so this hand-written setter is its only writer
     * apart from the Parcel constructor.
     */
    public void setAutoPlan(boolean autoPlan) {
        this.autoPlan = autoPlan;
    }

    //endregion

    @Override
    public boolean isMapOverlayEnabled() {
        return false;
    }

    public boolean isRealtimeSupported() {
        return false;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public List<String> getPageTags(Context context) {
        // One empty tag, matching the single page fragment that getPageFragments returns.
        return Collections.singletonList("");
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {

        // Each call builds a new fragment and replaces both listeners, so only the most recently
        // created fragment receives callbacks.
        final TripPlanningFragment tripPlanningFragment = TripPlanningFragment.newInstance(getId());
        this.locationReadyCallback = tripPlanningFragment;
        this.headerBoxClickListener = tripPlanningFragment;

        return Collections.<BaseContextFragment>singletonList(tripPlanningFragment);

    }

    @Override
    public int getPeekHeight() {
        // getDimension gives pixels as a float; it is truncated to int, doubled, and then scaled,
        // e.g. 56.7 becomes 56, then 112, before DesignUtil.scaleDimension.
        return (int) DesignUtil.scaleDimension(2 * (int)App.getInstance().getBaseContext().getResources().getDimension(R.dimen.trip_planner_height));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.search_title);
    }

    public String getSubtitle() {
        return "";
    }

    @Override
    public String getTypeKey() {
        return "TripPlanningContext";
    }

    public void notifyLocationReady() {
        // locationReadyCallback is set only in getPageFragments (it is not parceled), so calling
        // this earlier, or on a context rebuilt from a Parcel before its fragments exist, throws a
        // NullPointerException.
        this.locationReadyCallback.onLocationReady();
    }

    //region Get plan trip api request
    public PlanTripApiRequest toPlanTripApiRequest() {

        // The reverse of fromRequest: each endpoint's coordinates, name, sub-name and vertex and
        // every option are copied as they are, including null date and optimization.
        PlanTripApiRequest planTripApiRequest = new PlanTripApiRequest();

        planTripApiRequest.setModes(modes);

        planTripApiRequest.setFromCoord(fromPlace.getCoords());
        planTripApiRequest.setFromName(fromPlace.getName());
        planTripApiRequest.setFromSubName(fromPlace.getSubName());
        planTripApiRequest.setFromVertex(fromPlace.getVertex());

        planTripApiRequest.setToCoord(toPlace.getCoords());
        planTripApiRequest.setToName(toPlace.getName());
        planTripApiRequest.setToSubName(toPlace.getSubName());
        planTripApiRequest.setToVertex(toPlace.getVertex());

        planTripApiRequest.setArriveBy(arriveBy);

        planTripApiRequest.setDate(date);
        planTripApiRequest.setWalkProfile(walkProfile);

        planTripApiRequest.setWheelchairAccessible(wheelchairAccessible);

        planTripApiRequest.setShouldBuyTickets(shouldBuyTickets);

        planTripApiRequest.setTriangleSafetyFactor(triangleSafetyFactor);
        planTripApiRequest.setTriangleSlopeFactor(triangleSlopeFactor);
        planTripApiRequest.setTriangleTimeFactor(triangleTimeFactor);

        planTripApiRequest.setOptimization(optimize);

        return planTripApiRequest;
    }
    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    //region PARCELABLE
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The write order below is the read order of the Parcel constructor; adding or reordering
        // a field in only one of the two corrupts every field after it. Both modes and walkProfile
        // must be non-null here.
        dest.writeBooleanArray(modes.array());

        dest.writeString(fromPlace.getName());
        dest.writeString(fromPlace.getSubName());
        dest.writeParcelable(fromPlace.getCoords(), 0);
        dest.writeString(fromPlace.getVertex());
        // Booleans are written as single bytes, 1 for true and 0 for false, and read back as "byte
        // != 0".
        dest.writeByte(fromPlace.isCoordIsFromMap() ? (byte) 1 : (byte) 0);
        dest.writeByte(fromPlace.isCurrentLocation() ? (byte) 1 : (byte) 0);

        dest.writeString(toPlace.getName());
        dest.writeString(toPlace.getSubName());
        dest.writeParcelable(toPlace.getCoords(), 0);
        dest.writeString(toPlace.getVertex());
        dest.writeByte(toPlace.isCoordIsFromMap() ? (byte) 1 : (byte) 0);
        dest.writeByte(toPlace.isCurrentLocation() ? (byte) 1 : (byte) 0);
        // A null date is written as -1 and turned back into null on reading.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeByte(arriveBy ? (byte) 1 : (byte) 0);
        dest.writeInt(walkProfile.value);

        dest.writeByte(wheelchairAccessible ? (byte) 1 : (byte) 0);
        dest.writeByte(shouldBuyTickets ? (byte) 1 : (byte) 0);
        dest.writeFloat(triangleSlopeFactor);
        dest.writeFloat(triangleSafetyFactor);
        dest.writeFloat(triangleTimeFactor);

        // A null optimization is written as the literal text "null" and read back through
        // TripPlanOptimizationItem.fromName.
        dest.writeString(optimize != null ? optimize.key : "null");

        dest.writeByte(autoPlan ? (byte) 1 : (byte) 0);

    }

    /**
     * Field initializers run before this body, but every field parceled by writeToParcel is
     * overwritten here in the same order; the listeners stay null until getPageFragments runs.
     */
    public TripPlanningContext(Parcel in) {
        super(in);

        // createBooleanArray reads the array written from modes.array(), length included, and the
        // set is rebuilt from it.
        modes = new TraverseMode.Set(in.createBooleanArray());

        fromPlace = new Place();
        fromPlace.setName(in.readString());
        fromPlace.setSubName(in.readString());
        fromPlace.setCoords(in.<LatLng>readParcelable(LatLng.class.getClassLoader()));
        fromPlace.setVertex(in.readString());
        fromPlace.setCoordIsFromMap(in.readByte() != 0);
        fromPlace.setCurrentLocation(in.readByte() != 0);

        toPlace = new Place();
        toPlace.setName(in.readString());
        toPlace.setSubName(in.readString());
        toPlace.setCoords(in.<LatLng>readParcelable(LatLng.class.getClassLoader()));
        toPlace.setVertex(in.readString());
        toPlace.setCoordIsFromMap(in.readByte() != 0);
        toPlace.setCurrentLocation(in.readByte() != 0);

        long tmpDate = in.readLong();
        date = tmpDate == -1 ? null : new Date(tmpDate);
        arriveBy = in.readByte() != 0;
        walkProfile = WalkProfile.fromValue(in.readInt());
        wheelchairAccessible = in.readByte() != 0;
        shouldBuyTickets = in.readByte() != 0;
        triangleSlopeFactor = in.readFloat();
        triangleSafetyFactor = in.readFloat();
        triangleTimeFactor = in.readFloat();

        optimize = TripPlanOptimizationItem.fromName(in.readString());

        autoPlan = in.readByte() != 0;
    }

    //endregion

    public boolean canEqual(Object other) {
        // Used by the Lombok-generated equals so that only another TripPlanningContext can compare
        // equal.
        return other instanceof TripPlanningContext;
    }

    public boolean hasSettingsChanged() {

        // Flags accumulate with |=, so any single difference makes the result true. For example,
        // default modes with wheelchair and tickets off but a non-default walk profile while mode
        // 1 is selected returns true.
        boolean changed = false;

        if (!FlavorConstants.DEFAULT_TRAVERSE_MODES.equals(getModes())) {
            changed = true;
        }

        // The accessibility and ticket options have false as their default here, so either being
        // true counts as a change.
        changed |= isWheelchairAccessible();
        changed |= isShouldBuyTickets();
        // Walk profile and optimization count only when mode 1 is selected; with mode 1 off, a
        // non-default walk profile alone does not mark a change.
        if (getModes().contains(1)) {
            changed |= getWalkProfile() != FlavorConstants.DEFAULT_WALK_PROFILE;
            changed |= !BKKUtils.equalsSafe(FlavorConstants.DEFAULT_OPTIMIZATION, getOptimize());
        }
        // The triangle factors count only when mode 2 is selected, and are compared against the
        // same Constants defaults the constructor falls back to.
        if (getModes().contains(2)) {
            changed |= !BKKUtils.equalsSafe(Constants.lowFactor, getTriangleTimeFactor());
            changed |= !BKKUtils.equalsSafe(Constants.minFactor, getTriangleSlopeFactor());
            changed |= !BKKUtils.equalsSafe(Constants.highFactor, getTriangleSafetyFactor());
        }

        return changed;
    }

    /**
     * The header box shows the changed content.
     */
    public void refreshHeaderBox() {
        notifyContentUpdated();
    }

    public void saveToPreferences() {

        // All changes are batched in one editor and written by apply at the end.
        final SharedPreferences.Editor spe = App.getInstance().getPreferences().edit();

        // Makes later constructors read the per-mode keys; an unselected mode has its key removed,
        // so it reads back as false.
        spe.putBoolean("trip_plan_modes", true);
        for (final String m : TraverseMode.MODE_STRINGS) {

            final int i = BKKUtils.indexOfItem(m, TraverseMode.MODE_STRINGS);

            if (getModes().contains(i))
                spe.putBoolean("trip_plan_mode_" + m, true);
            else
                spe.remove("trip_plan_mode_" + m);
        }

        spe.putBoolean("trip_plan_wheelchair", isWheelchairAccessible());
        spe.putBoolean("trip_plan_no_ticket", isShouldBuyTickets());

        spe.putInt("trip_plan_walk_profile", getWalkProfile().value);

        // The walk profile is also written under "trip_plan_walk", but only while mode 1 is
        // selected; otherwise that key is removed.
        if (getModes().contains(1)) {
            spe.putInt("trip_plan_walk", getWalkProfile().value);
        } else {
            spe.remove("trip_plan_walk");
        }


        // The optimization is kept only when mode 1 is selected and it is non-null; otherwise its
        // key is removed and the next constructor uses the default.
        if (getModes().contains(1) && getOptimize() != null)
            spe.putString("trip_plan_optimize", getOptimize().name());
        else
            spe.remove("trip_plan_optimize");

        // A factor is saved only when mode 2 is selected and the factor is not negative, so the -1
        // field default is never persisted.
        if (getModes().contains(2) && getTriangleTimeFactor() >= 0)
            spe.putFloat("trip_plan_triangle_time", getTriangleTimeFactor());
        else
            spe.remove("trip_plan_triangle_time");
        if (getModes().contains(2) && getTriangleSlopeFactor() >= 0)
            spe.putFloat("trip_plan_triangle_slope", getTriangleSlopeFactor());
        else
            spe.remove("trip_plan_triangle_slope");
        if (getModes().contains(2) && getTriangleSafetyFactor() >= 0)
            spe.putFloat("trip_plan_triangle_safety", getTriangleSafetyFactor());
        else
            spe.remove("trip_plan_triangle_safety");

        // apply writes asynchronously, so a constructor running straight after this may still see
        // the earlier values.
        spe.apply();

    }

    //region Callback to notify Trip Planning Fragment about Location Ready event.
    public interface OnLocationReadyCallback {
        /**
         * Implemented by the fragment created in getPageFragments and invoked through
         * notifyLocationReady.
         */
        void onLocationReady();
    }
    //endregion

    @NonNull
    @Override
    public HeaderBoxType getHeaderBoxType() {
        return HeaderBoxType.TRIP_PLANNER;
    }

}
