/*
 * Holds a search hit that points at a transit route by routeId, along with its own id and a score.
 * The route object is looked up from MobileTransitReferences by resolveReference. Neither the
 * parcel nor the JSON helper carries the route, so it must be resolved again after parsing or
 * unparceling.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitRoute;

public class PlacesRouteId implements ITransitApiReferenceResolver, Parcelable, IPlaceResult {
    public static final Parcelable.Creator<PlacesRouteId> CREATOR = new Parcelable.Creator<PlacesRouteId>() {
        public PlacesRouteId createFromParcel(Parcel source) {
            return new PlacesRouteId(source);
        }

        public PlacesRouteId[] newArray(int size) {
            return new PlacesRouteId[size];
        }
    };
    public String id;
    /**
     * Stays null until resolveReference runs.
     */
    public transient TransitRoute route;
    public String routeId;
    public int score;

    public PlacesRouteId() {}

    public int getScore() {
        return this.score;
    }

    public void resolveReference(MobileTransitReferences refs) {
        this.route = refs.getRoute(this.routeId);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, routeId and score in the order the Parcel constructor reads them, leaving route
     * out.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.routeId);
        dest.writeInt(this.score);
    }

    public PlacesRouteId(Parcel in) {
        this.id = in.readString();
        this.routeId = in.readString();
        this.score = in.readInt();
    }
}
