/*
 * Describes one trip-planning call to the "plan-trip.json" endpoint. It holds the origin,
 * destination, time, travel modes and routing preferences, and appendQueryParameters turns them
 * into URL query parameters. resolveErrorRes maps the server's status or HTTP code to a
 * user-facing string resource. equals, hashCode and getCacheKey decide when two requests count as
 * the same trip. writeToParcel and the Parcel constructor move the request between Android
 * components and must read and write fields in exactly the same order.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.LatLng;

import hu.webvalto.bkkfutar.disp.R;
import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TraverseMode;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanContainer;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanError;
import io.minovo.mobile.dialogs.TripPlanOptimizationItem;
import io.minovo.mobile.dialogs.WalkProfile;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.ParcelUtils;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PlanTripApiRequest extends EntryBKKApiRequest<TransitTripPlanContainer> {
    /**
     * Both formats use Locale.US so digits and separators stay ASCII whatever the device locale.
     * They are static and shared by every instance, and appendQueryParameters resets their time
     * zone before each use.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * A set of mode values. appendQueryParameters may add mode 1 to this same set, so the change
     * stays on the request after a query is built.
     */
    public TraverseMode.Set modes;
    public boolean fromCurrentLocation;
    public String fromName;
    public String fromSubName;
    /**
     * The coordinates are transient, so Java serialization and serializers that honor the modifier
     * skip them. The Parcel path still writes them explicitly.
     */
    public transient LatLng fromCoord;
    public String fromVertex;
    public boolean toCurrentLocation;
    public String toName;
    public String toSubName;
    public transient LatLng toCoord;
    public String toVertex;
    public Date date;
    public boolean arriveBy;
    public boolean intermediateStops = true;
    public WalkProfile walkProfile = FlavorConstants.DEFAULT_WALK_PROFILE;
    public boolean wheelchairAccessible;
    public boolean shouldBuyTickets;
    /**
     * A negative value means "unset". The three triangle factors are sent only when all are
     * non-negative, and equals treats any two negative values as equal.
     */
    public float triangleSlopeFactor = -1.0f;
    public float triangleSafetyFactor = -1.0f;
    public float triangleTimeFactor = -1.0f;
    /**
     * Null means the parameter is left out entirely, rather than sent as false.
     */
    public Boolean usePatterns = null;
    public TripPlanOptimizationItem optimization;
    public String pageCursor;

    public PlanTripApiRequest() {
        super(TransitTripPlanContainer.class);
    }

    /**
     * The key covers only arriveBy, the date and the two coordinates. An endpoint that is the
     * current location, or has no coordinate, becomes "(null)". With arriveBy false, a null date
     * and both endpoints at the current location, the key is "tripplan-false-null-(null)-(null)".
     * The date goes in through Date.toString, so the device time zone affects the text.
     */
    public String getCacheKey() {
        String fromCoordStr = !fromCurrentLocation && fromCoord != null ? BKKUtils.formatLatLng(fromCoord) : "(null)";
        String toCoordStr = !toCurrentLocation && toCoord != null ? BKKUtils.formatLatLng(toCoord) : "(null)";

        return String.format("tripplan-%s-%s-%s-%s", arriveBy, date, fromCoordStr, toCoordStr);
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/plan-trip.json";
    }

    @Override
    @StringRes
    public int getGenericErrorRes() {
        return R.string.api_error_plan_trip_catchall;
    }

    @Override
    @StringRes
    public int getNoResponseErrorRes() {
        return R.string.api_error_plan_trip_no_response;
    }

    @Override
    public String getName() {
        return "plan-trip";
    }

    public TraverseMode.Set getModes() {
        return modes;
    }

    public LatLng getFromCoord() {
        return fromCoord;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromSubName() {
        return fromSubName;
    }

    public String getFromVertex() {
        return fromVertex;
    }

    public LatLng getToCoord() {
        return toCoord;
    }

    public String getToName() {
        return toName;
    }

    public String getToSubName() {
        return toSubName;
    }

    public String getToVertex() {
        return toVertex;
    }

    public Date getDate() {
        return (date != null) ? date : null;
    }

    public boolean isArriveBy() {
        return arriveBy;
    }

    public WalkProfile getWalkProfile() {
        return walkProfile;
    }

    public boolean isWheelchairAccessible() {
        return wheelchairAccessible;
    }

    public boolean isShouldBuyTickets() {
        return shouldBuyTickets;
    }

    /**
     * Checks in a fixed order, and the first match wins. The status strings come before the HTTP
     * codes, so a 503 response carrying "PATH_NOT_FOUND" still shows the path-not-found message.
     * Anything unmatched, including a null response, falls through to the superclass.
     */
    @Override
    @StringRes
    public int resolveErrorRes(TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> transitResponse) {
        if (transitResponse != null) {
            // Reads the error's "missing" list to tell which endpoint is outside the bounds. If
            // neither "from" nor "to" is listed, no branch returns here and the later checks run.
            if ("OUTSIDE_BOUNDS".equals(transitResponse.getStatus())) {
                TransitTripPlanError error = transitResponse.getData().getEntry().getError();
                boolean hasFrom = error.getMissing().contains("from");
                boolean hasTo = error.getMissing().contains("to");

                if (hasFrom && hasTo) {
                    return R.string.api_error_plan_trip_outside_bounds_from_to;
                } else if (hasFrom) {
                    return R.string.api_error_plan_trip_outside_bounds_from;
                } else if (hasTo) {
                    return R.string.api_error_plan_trip_outside_bounds_to;
                }
            }

            if ("PATH_NOT_FOUND".equals(transitResponse.getStatus())) {
                return R.string.api_error_plan_trip_path_not_found;
            }

            if ("NO_TRANSIT_TIMES".equals(transitResponse.getStatus())) {
                return R.string.api_error_plan_trip_no_transit_times;
            }

            if ("TOO_CLOSE".equals(transitResponse.getStatus())) {
                return R.string.api_error_plan_trip_too_close;
            }

            if ("LOCATION_NOT_ACCESSIBLE".equals(transitResponse.getStatus())) {
                return R.string.api_error_plan_trip_location_not_accessible;
            }

            if (transitResponse.getCode() == 429) {
                return R.string.api_error_plan_trip_429;
            }

            if (transitResponse.getCode() == 503) {
                return R.string.api_error_plan_trip_503;
            }
        }

        return super.resolveErrorRes(transitResponse);
    }

    public boolean isFromCurrentLocation() {
        return fromCurrentLocation;
    }

    public void setModes(TraverseMode.Set modes) {
        this.modes = modes;
    }

    public void setFromCoord(LatLng fromCoord) {
        this.fromCoord = fromCoord;
    }

    public void setToCoord(LatLng toCoord) {
        this.toCoord = toCoord;
    }

    public void setArriveBy(boolean arriveBy) {
        this.arriveBy = arriveBy;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setWalkProfile(WalkProfile walkProfile) {
        this.walkProfile = walkProfile;
    }

    public void setWheelchairAccessible(boolean wheelchairAccessible) {
        this.wheelchairAccessible = wheelchairAccessible;
    }

    public void setShouldBuyTickets(boolean shouldBuyTickets) {
        this.shouldBuyTickets = shouldBuyTickets;
    }

    public void setFromCurrentLocation(boolean fromCurrentLocation) {
        this.fromCurrentLocation = fromCurrentLocation;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromSubName(String fromSubName) {
        this.fromSubName = fromSubName;
    }

    public void setFromVertex(String fromVertex) {
        this.fromVertex = fromVertex;
    }

    public void setToCurrentLocation(boolean toCurrentLocation) {
        this.toCurrentLocation = toCurrentLocation;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setToSubName(String toSubName) {
        this.toSubName = toSubName;
    }

    public void setToVertex(String toVertex) {
        this.toVertex = toVertex;
    }

    public boolean isToCurrentLocation() {
        return toCurrentLocation;
    }

    public boolean isIntermediateStops() {
        return intermediateStops;
    }

    /**
     * No file descriptors are written to the Parcel, so the flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public float getTriangleSlopeFactor() {
        return triangleSlopeFactor;
    }

    public void setTriangleSlopeFactor(float triangleSlopeFactor) {
        this.triangleSlopeFactor = triangleSlopeFactor;
    }

    public float getTriangleSafetyFactor() {
        return triangleSafetyFactor;
    }

    public void setTriangleSafetyFactor(float triangleSafetyFactor) {
        this.triangleSafetyFactor = triangleSafetyFactor;
    }

    public float getTriangleTimeFactor() {
        return triangleTimeFactor;
    }

    public void setTriangleTimeFactor(float triangleTimeFactor) {
        this.triangleTimeFactor = triangleTimeFactor;
    }

    public Boolean getUsePatterns() {
        return usePatterns;
    }

    public void setOptimization(TripPlanOptimizationItem optimization) {
        this.optimization = optimization;
    }

    public TripPlanOptimizationItem getOptimization() {
        return optimization;
    }

    public String getPageCursor() {
        return pageCursor;
    }

    @Override
    public void appendQueryParameters(Uri.Builder builder) throws MalformedURLException {
        // Each endpoint needs either a coordinate or a vertex. If either end has neither, this
        // throws before any parameter is appended, so the builder is left untouched.
        if ((fromCoord == null && fromVertex == null) || (toCoord == null && toVertex == null)) {
            throw new MalformedURLException("Missing parameter: fromCoord, toCoord");
        }

        // formatPlace decides the place string, so a named endpoint is sent as
        // "name::vertex-or-coordinate".
        builder.appendQueryParameter("fromPlace", formatPlace(fromCoord, fromName, fromVertex));
        builder.appendQueryParameter("toPlace", formatPlace(toCoord, toName, toVertex));

        if (modes != null) {
            // If neither mode 1 nor mode 2 is in the set, mode 1 is added before the set is
            // serialized. The later walkProfile and optimize checks then see mode 1 as present.
            if (!modes.contains(2) && !modes.contains(1)) {
                modes.add(1);
            }

            builder.appendQueryParameter("mode", modes.toString());
        }

        // Name and sub-name parameters are sent only when non-null. A null value leaves the
        // parameter out rather than sending an empty one.
        if (fromName != null) {
            builder.appendQueryParameter("fromName", fromName);
        }

        if (fromSubName != null) {
            builder.appendQueryParameter("fromSubName", fromSubName);
        }

        if (toName != null) {
            builder.appendQueryParameter("toName", toName);
        }

        if (toSubName != null) {
            builder.appendQueryParameter("toSubName", toSubName);
        }

        // The time zone is set again on the shared formats just before formatting, so the output
        // follows the device's current default zone. For example, a date at 14:05 local time gives
        // time=14:05, with the matching local calendar day in date.
        if (this.date != null) {
            DATE_FORMAT.setTimeZone(TimeZone.getDefault());
            TIME_FORMAT.setTimeZone(TimeZone.getDefault());
            builder.appendQueryParameter("date", DATE_FORMAT.format(date));
            builder.appendQueryParameter("time", TIME_FORMAT.format(date));
        }

        // Boolean flags are sent only as "true". When a flag is false its parameter is simply
        // absent.
        if (arriveBy) {
            builder.appendQueryParameter("arriveBy", "true");
        }

        if (intermediateStops) {
            builder.appendQueryParameter("showIntermediateStops", "true");
        }

        if (wheelchairAccessible) {
            builder.appendQueryParameter("wheelchair", "true");
        }

        if (shouldBuyTickets) {
            builder.appendQueryParameter("shouldBuyTickets", "true");
        }

        // walkProfile is sent only when mode 1 is in the set. It is read without a null check, so
        // a null profile combined with mode 1 throws here.
        if (modes != null && modes.contains(1)) {
            builder.appendQueryParameter("walkProfile", walkProfile.toString());
        }

        // optimize is sent only for mode 1 without mode 2, and only when an optimization item has
        // been chosen. It uses that item's key field.
        if (modes != null && modes.contains(1) && !modes.contains(2) &&
            this.optimization != null) {
            builder.appendQueryParameter("optimize", optimization.key);
        }

        // All three triangle factors go out together, or none do. They are sent only when mode 2
        // is selected and none of the factors is still at its negative "unset" value.
        if (modes != null && modes.contains(2) &&
            triangleSafetyFactor >= 0 && triangleSlopeFactor >= 0 && triangleTimeFactor >= 0) {
            builder.appendQueryParameter("triangleSafetyFactor", BKKUtils.formatFloatCoordinate(triangleSafetyFactor));
            builder.appendQueryParameter("triangleSlopeFactor", BKKUtils.formatFloatCoordinate(triangleSlopeFactor));
            builder.appendQueryParameter("triangleTimeFactor", BKKUtils.formatFloatCoordinate(triangleTimeFactor));
        }

        if (usePatterns != null) {
            builder.appendQueryParameter("usePatterns", String.valueOf(usePatterns));
        }

        if (pageCursor != null) {
            builder.appendQueryParameter("pageCursor", pageCursor);
        }
    }

    /**
     * With a name, the result is "name::vertex", or "name::" plus the formatted coordinate when
     * vertex is null. For example, a name "Home" with a vertex "V1" gives "Home::V1". Without a
     * name, only the formatted coordinate is returned and the vertex is ignored.
     */
    public final String formatPlace(LatLng latLng, String name, String vertex){
        return name != null ? String
            .format(Locale.US, "%s::%s", name, vertex == null ? BKKUtils.formatLatLng(latLng) : vertex) : BKKUtils
            .formatLatLng(latLng);
    }

    @Override
    public boolean useAlternateClient() {
        return true;
    }

    /**
     * Location fields are compared only for an endpoint that is not the current location. Two
     * requests that both start from the current location are therefore equal even when their
     * stored coordinates differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlanTripApiRequest that = (PlanTripApiRequest) o;

        if (fromCurrentLocation != that.fromCurrentLocation) return false;
        if (toCurrentLocation != that.toCurrentLocation) return false;
        if (!fromCurrentLocation) {
            if (fromName != null? !fromName.equals(that.fromName): that.fromName != null) return false;
            if (fromSubName != null? !fromSubName.equals(that.fromSubName): that.fromSubName != null) return false;
            if (fromCoord != null? !fromCoord.equals(that.fromCoord): that.fromCoord != null) return false;
        }

        if (!toCurrentLocation) {
            if (toName != null? !toName.equals(that.toName): that.toName != null) return false;
            if (toSubName != null? !toSubName.equals(that.toSubName): that.toSubName != null) return false;
            if (toCoord != null? !toCoord.equals(that.toCoord): that.toCoord != null) return false;
        }
        if (arriveBy != that.arriveBy) return false;
        if (intermediateStops != that.intermediateStops) return false;
        if (wheelchairAccessible != that.wheelchairAccessible) return false;
        if (shouldBuyTickets != that.shouldBuyTickets) return false;
        if (modes != null? !modes.equals(that.modes): that.modes != null) return false;
        if (date != null? !date.equals(that.date): that.date != null) return false;
        if (walkProfile != that.walkProfile) return false;
        // A negative factor counts as unset. Both sides being negative matches, whatever the exact
        // values. When this side is set, the other side must hold exactly the same float.
        if (triangleSlopeFactor >= 0? triangleSlopeFactor != that.triangleSlopeFactor: that.triangleSlopeFactor >= 0) return false;
        if (triangleSafetyFactor >= 0? triangleSafetyFactor != that.triangleSafetyFactor: that.triangleSafetyFactor >= 0) return false;
        return !(triangleTimeFactor >= 0? triangleTimeFactor != that.triangleTimeFactor: that.triangleTimeFactor >= 0);

    }

    /**
     * Mirrors equals: location fields are hashed only when that endpoint is not the current
     * location, so requests that equals treats as equal get the same hash.
     */
    @Override
    public int hashCode() {
        int result = modes != null? modes.hashCode(): 0;
        result = 31 * result + (fromCurrentLocation? 1: 0);
        result = 31 * result + (toCurrentLocation? 1: 0);
        result = 31 * result + (date != null? date.hashCode(): 0);
        result = 31 * result + (arriveBy? 1: 0);
        result = 31 * result + (intermediateStops? 1: 0);
        // Uses the profile's int value, so walkProfile must be non-null here.
        result = 31 * result + walkProfile.value;
        result = 31 * result + (wheelchairAccessible? 1: 0);
        result = 31 * result + (shouldBuyTickets? 1: 0);
        // Triangle factors are truncated to int. For example, 0.3 and 0.7 both add 0, which keeps
        // the hash consistent with equals at the cost of some collisions. Negative factors add 0,
        // matching equals' treatment of them as unset.
        result = 31 * result + (triangleSlopeFactor >= 0? (int)triangleSlopeFactor: 0);
        result = 31 * result + (triangleSafetyFactor >= 0? (int)triangleSafetyFactor: 0);
        result = 31 * result + (triangleTimeFactor >= 0? (int)triangleTimeFactor: 0);
        if (!fromCurrentLocation) {
            result = 31 * result + (this.fromName != null? fromName.hashCode(): 0);
            result = 31 * result + (this.fromSubName != null? fromSubName.hashCode(): 0);
            result = 31 * result + (fromCoord != null? fromCoord.hashCode(): 0);
        }

        if (!toCurrentLocation) {
            result = 31 * result + (this.toName != null? toName.hashCode(): 0);
            result = 31 * result + (this.toSubName != null? toSubName.hashCode(): 0);
            result = 31 * result + (toCoord != null? toCoord.hashCode(): 0);
        }
        return result;
    }

    /**
     * Builds the text through the getters, so it reflects what callers see, including the modes
     * set after appendQueryParameters may have added mode 1.
     */
    @Override
    public String toString() {
        return "PlanTripApiRequest(" +
                "modes=" + getModes() +
                ", fromCurrentLocation=" + isFromCurrentLocation() +
                ", fromName=" + getFromName() +
                ", fromSubName=" + getFromSubName() +
                ", fromCoord=" + getFromCoord() +
                ", fromVertex=" + getFromVertex() +
                ", toCurrentLocation=" + isToCurrentLocation() +
                ", toName=" + getToName() +
                ", toSubName=" + getToSubName() +
                ", toCoord=" + getToCoord() +
                ", toVertex=" + getToVertex() +
                ", date=" + getDate() +
                ", arriveBy=" + isArriveBy() +
                ", intermediateStops=" + isIntermediateStops() +
                ", walkProfile=" + getWalkProfile() +
                ", wheelchairAccessible=" + isWheelchairAccessible() +
                ", shouldBuyTickets=" + isShouldBuyTickets() +
                ", triangleSlopeFactor=" + getTriangleSlopeFactor() +
                ", triangleSafetyFactor=" + getTriangleSafetyFactor() +
                ", triangleTimeFactor=" + getTriangleTimeFactor() +
                ", usePatterns=" + getUsePatterns() +
                ", optimize=" + getOptimization() +
                ", pageCursor=" + getPageCursor() +
                ")";
    }

    /**
     * The superclass writes its own fields first, and the Parcel constructor reads them back first
     * via super(parcel). Every write below has a matching read in the same position, so adding or
     * moving a field means changing both methods in step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int param) {
        super.writeToParcel(parcel, param);

        // A null modes set is written as a null array. The reader always wraps what
        // ParcelUtils.readBooleanArray returns in a new Set.
        parcel.writeBooleanArray(modes != null ? modes.array() : null);
        parcel.writeByte((byte)(this.fromCurrentLocation ? 1 : 0));
        parcel.writeString(this.fromName);
        parcel.writeString(this.fromSubName);
        parcel.writeParcelable(this.fromCoord, 0);
        parcel.writeString(this.fromVertex);
        parcel.writeByte((byte)(this.toCurrentLocation ? 1 : 0));
        parcel.writeString(this.toName);
        parcel.writeString(this.toSubName);
        parcel.writeParcelable(this.toCoord, 0);
        // A null date is written as -1, and the reader turns -1 back into null. A Date whose time
        // is exactly -1 ms would also come back as null.
        parcel.writeLong(this.date != null ? this.date.getTime() : -1);
        parcel.writeByte((byte)(this.arriveBy ? 1 : 0));
        parcel.writeByte((byte)(this.intermediateStops ? 1 : 0));
        // The profile travels as its int value, and WalkProfile.fromValue rebuilds it on read.
        parcel.writeInt(walkProfile.value);
        parcel.writeByte((byte)(this.wheelchairAccessible ? 1 : 0));
        parcel.writeByte((byte)(this.shouldBuyTickets ? 1 : 0));
        parcel.writeFloat(this.triangleSlopeFactor);
        parcel.writeFloat(this.triangleSafetyFactor);
        parcel.writeFloat(this.triangleTimeFactor);
    }

    public static final Parcelable.Creator<PlanTripApiRequest> CREATOR = new Parcelable.Creator<PlanTripApiRequest>() {
        public PlanTripApiRequest createFromParcel(Parcel in) {
            return new PlanTripApiRequest(in);
        }

        public PlanTripApiRequest[] newArray(int size) {
            return new PlanTripApiRequest[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them. Fields that are not read here keep
     * their declared defaults, such as usePatterns staying null.
     */
    public PlanTripApiRequest(Parcel parcel) {
        super(parcel);
        this.modes = new TraverseMode.Set(ParcelUtils.readBooleanArray(parcel));
        this.fromCurrentLocation = (parcel.readByte() != 0);
        this.fromName = parcel.readString();
        this.fromSubName = parcel.readString();
        // LatLng's own class loader is passed so the Parcelable can be found. A null written for
        // the coordinate comes back as null.
        this.fromCoord = parcel.readParcelable(LatLng.class.getClassLoader());
        this.fromVertex = parcel.readString();
        this.toCurrentLocation = (parcel.readByte() != 0);
        this.toName = parcel.readString();
        this.toSubName = parcel.readString();
        this.toCoord = parcel.readParcelable(LatLng.class.getClassLoader());
        long millis = parcel.readLong();
        this.date = (millis != -1) ? new Date(millis) : null;
        this.arriveBy = (parcel.readByte() != 0);
        this.intermediateStops = (parcel.readByte() != 0);
        this.walkProfile = WalkProfile.fromValue(parcel.readInt());
        this.wheelchairAccessible = (parcel.readByte() != 0);
        this.shouldBuyTickets = (parcel.readByte() != 0);
        this.triangleSlopeFactor = parcel.readFloat();
        this.triangleSafetyFactor = parcel.readFloat();
        this.triangleTimeFactor = parcel.readFloat();
    }

    /**
     * Returns -1 instead of a positive timeout. How a negative value is handled is left to the
     * caller of this method.
     */
    @Override
    public int getTimeoutMillis() {
        return -1;
    }
}
