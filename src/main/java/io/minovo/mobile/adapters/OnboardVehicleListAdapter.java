/*
 * Shows a list of transit vehicles in a RecyclerView. Each row has a route badge, the licence
 * plate and model, the time since the vehicle's last update, and its distance from the user's last
 * known location. An optional debug block shows the minimum and expected distances. The caller
 * replaces the whole list with setVehicles and switches the debug block with setShowDistances;
 * both trigger rebinds. A row tap passes the tapped vehicle to the VehicleClickListener. Location
 * is read from the LocationManager singleton only at bind time, so the distance text refreshes
 * only when a row is rebound.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.databinding.RowOnboardVehicleBinding;
import io.minovo.mobile.listeners.VehicleClickListener;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.widgets.RouteView;

import java.util.Collections;
import java.util.List;

public class OnboardVehicleListAdapter extends RecyclerView.Adapter<OnboardVehicleListAdapter.OnboardVehicleViewHolder> {
    public final Context context;
    /**
     * Starts as an immutable empty list. setVehicles replaces this reference without copying, so
     * the count and every bind read the caller's list.
     */
    public List<TransitVehicle> vehicles;
    public final VehicleClickListener clickListener;
    /**
     * When true, each bind shows the debug block with the rounded minimum and expected distances;
     * otherwise the block is hidden.
     */
    public boolean showDistances = false;

    public OnboardVehicleListAdapter(Context context, VehicleClickListener clickListener) {
        this.context = context;
        vehicles = Collections.emptyList();
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull OnboardVehicleViewHolder holder, int i) {
        final TransitVehicle vehicle = vehicles.get(i);
        // The route badge is hidden for vehicles with no route, so a recycled row never shows a
        // previous vehicle's route.
        final RouteView routeView = OnboardVehicleViewHolder.getBinding(holder).routeContainer;

        if (vehicle.getRoute() != null) {
            routeView.setVisibility(View.VISIBLE);
            // The fifth argument is true when the vehicle is deviated or congested, and the sixth
            // is true when it has a trip.
            routeView.setRoute(vehicle.getLabel(), Collections.singletonList(vehicle.getRoute()),
                    false, vehicle.isWheelchairAccessible(),
                    vehicle.isDeviated() || vehicle.isCongested(),
                    vehicle.getTrip() != null,
                    false, false);
        } else {
            routeView.setVisibility(View.GONE);
        }

        if (showDistances) {
            OnboardVehicleViewHolder.getBinding(holder).debug.setVisibility(View.VISIBLE);

            // Rounds to three decimals: 12.34567 becomes round(12345.67) = 12346, then 12.346. The
            // cast to double comes before the division because Math.round returns a long, and long
            // division would drop the fraction.
            double minDistance = (double) Math.round(1000 * vehicle.getMinDistance()) / 1000;
            double expectedDistance = (double) Math.round(1000 * vehicle.getExpectedDistance()) / 1000;

            OnboardVehicleViewHolder.getBinding(holder).minDistance.setText(context.getString(R.string.onboard_min_distance, String.valueOf(minDistance)));
            OnboardVehicleViewHolder.getBinding(holder).expectedDistance.setText(context.getString(R.string.onboard_expented_distance, String.valueOf(expectedDistance)));
        } else {
            // The block is hidden explicitly so a recycled row does not keep it visible after
            // debug mode is turned off.
            OnboardVehicleViewHolder.getBinding(holder).debug.setVisibility(View.GONE);
        }

        TextView vehicleLicense = OnboardVehicleViewHolder.getBinding(holder).vehicleLicense;
        vehicleLicense.setText(vehicle.getLicensePlate());
        vehicleLicense.setVisibility(View.VISIBLE);

        String shortModel = vehicle.getModel();
        OnboardVehicleViewHolder.getBinding(holder).vehicleModel.setText(" · " + shortModel);

        // The seconds elapsed since the vehicle's last update time are formatted into the
        // vehicle_updated string.
        OnboardVehicleViewHolder.getBinding(holder).vehicleUpdated.setText(context.getString(R.string.vehicle_updated, BKKUtils.secondsSince(vehicle.getLastUpdateTime())));

        // set row click
        holder.itemView.setOnClickListener(view -> onVehicleClick(vehicle, view));

        TextView distanceTextView = OnboardVehicleViewHolder.getBinding(holder).distance;
        // The last known location may be null, for example before any fix. In that case the
        // distance view is hidden, so a recycled row never shows a stale distance.
        Location lastLocation = LocationManager.getInstance().getLastLocation();

        if (lastLocation != null) {
            double userDist = BKKUtils.distanceTo(vehicle.getLocation().getLatLng(), lastLocation);
            distanceTextView.setText(BKKUtils.formatDistance(userDist));
            distanceTextView.setVisibility(View.VISIBLE);
        } else {
            distanceTextView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public OnboardVehicleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new OnboardVehicleViewHolder(RowOnboardVehicleBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * Rebinds every current row so the debug block appears or disappears without replacing the
     * list.
     */
    public void setShowDistances(boolean showDistances) {
        this.showDistances = showDistances;
        notifyItemRangeChanged(0, vehicles.size());
    }

    /**
     * Stores the caller's list by reference and redraws all rows.
     */
    public void setVehicles(List<TransitVehicle> vehicles) {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    private void onVehicleClick(TransitVehicle vehicle, View v) {
        clickListener.onVehicleClicked(vehicle);
    }

    /**
     * Holds the generated view binding, so each bind reaches the row's views without looking them
     * up again.
     */
    public static class OnboardVehicleViewHolder extends RecyclerView.ViewHolder {
        public final RowOnboardVehicleBinding binding;

        public OnboardVehicleViewHolder(@NonNull RowOnboardVehicleBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public static RowOnboardVehicleBinding getBinding(OnboardVehicleViewHolder holder) {
            return holder.binding;
        }
    }
}
