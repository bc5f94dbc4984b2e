/*
 * Extends a route with its variants and alert ids, resolves both against a shared reference table,
 * and builds one map polyline per variant. resolveReference should run before getPolylinesOptions,
 * because polyline colors come from each variant's resolved route. Parcelling writes the base
 * route fields first, then variants, alert ids and resolved alerts.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.PolylineOptions;

import io.minovo.mobile.utils.BKKUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TransitRouteDetails extends TransitRoute implements ITransitApiReferenceResolver {

    public List<TransitRouteVariant> variants;

    public List<String> alertIds;

    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private List<TransitAlert> alerts;

    /**
     * Checks the ids rather than the resolved alerts, so it gives the same answer before
     * resolveReference runs.
     */
    public boolean hasAlerts() {
        return alertIds != null && !alertIds.isEmpty();
    }

    public ArrayList<PolylineOptions> getPolylinesOptions(TransitRouteVariant selectedVariant) {
        ArrayList<PolylineOptions> polylines = new ArrayList<>();

        for (TransitRouteVariant v: variants) {
            String polylineStr = v.getPolyline().getPoints();
            PolylineOptions r = new PolylineOptions();
            r.addAll(BKKUtils.parseCoordinates(polylineStr));
            // A variant is highlighted when nothing is selected or it is the selected instance,
            // compared by identity. Highlighted lines take their route's background color and
            // width 10, others are grey at width 5, and a highlighted variant with no route is
            // also grey.
            r.color((selectedVariant==null || v==selectedVariant) && v.getRoute()!=null ? v.getRoute().getBackgroundColor() : 0xFFA5A5A5);
            r.width((selectedVariant==null || v==selectedVariant) ? 10 : 5);
            polylines.add(r);
        }

        return polylines;
    }

    @Override
    public void resolveReference(MobileTransitReferences references) {
        alerts = TransitApiReferenceResolver.resolveAlertReferences(alertIds, references);
        if (variants != null) {
            for (TransitRouteVariant r: variants) {
                // Variants without their own route id inherit this route's id so the resolver can
                // look up a route for each; any variant still lacking a route afterwards aborts
                // with a RuntimeException.
                if (r.getRouteId() == null) {
                    r.setRouteId(this.getId());
                }
            }
            TransitApiReferenceResolver.resolveReferences(variants, references);
            for (TransitRouteVariant r: variants) {
                if (r.getRoute() == null)
                    throw new RuntimeException("Route is not resolved: " + r.getRouteId());
            }
        }
    }

    public static final Parcelable.Creator<TransitRouteDetails> CREATOR = new Parcelable.Creator<TransitRouteDetails>() {

        @Override
        public TransitRouteDetails createFromParcel(final Parcel source) {
            return new TransitRouteDetails(source);
        }

        @Override
        public TransitRouteDetails[] newArray(final int size) {
            return new TransitRouteDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.variants);
        dest.writeStringList(this.alertIds);
        dest.writeTypedList(this.alerts);
    }

    public TransitRouteDetails(final Parcel in) {
        super(in);
        this.variants = in.createTypedArrayList(TransitRouteVariant.CREATOR);
        this.alertIds = in.createStringArrayList();
        this.alerts = in.createTypedArrayList(TransitAlert.CREATOR);
    }


}
