/*
 * Shows one trip's stop times as RecyclerView rows. setStopTimes stores the list, picks a
 * highlighted stop and its distance from the last known location, and rebinds everything.
 * onBindViewHolder fills in the time text and stop name, then hands colours, icon, bold, underline
 * and platform to bindStopTimeRow. The static helpers isStopUpcoming and getStopTimeColor take all
 * their state as arguments. setTripDetails must be called before any row binds, because
 * bindStopTimeRow reads tripDetails with no null check.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitStopTime;
import io.minovo.mobile.api.model.bkk.TransitTripDetailsOTP;
import io.minovo.mobile.databinding.RowTripStopItemBinding;
import io.minovo.mobile.fragments.content.TripFragment;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DrawableUtils;
import io.minovo.mobile.utils.StopDistanceComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TripStopsListAdapter extends RecyclerView.Adapter<TripStopsListAdapter.TripStopsHolder> {

    public final Context context;
    public final TripFragment.OnStopTimeClickListener clickListener;

    /**
     * Starts as an empty list so getItemCount is 0 before setStopTimes runs. Afterwards it holds
     * the caller's list by reference.
     */
    public List<TransitStopTime> stopTimes;

    /**
     * Read on every bind for the upcoming state, the route icon and the bold current row.
     */
    public TransitTripDetailsOTP tripDetails;

    /**
     * Matched by reference (==) against each row's stop in bindStopTimeRow. It is null, with
     * selectedStopDistance 0.0, when there is no location or the list is empty.
     */
    public TransitStop selectedStop;
    public double selectedStopDistance;

    public TripStopsListAdapter(Context context, TripFragment.OnStopTimeClickListener clickListener) {
        this.context = context;
        stopTimes = Collections.emptyList();
        this.clickListener = clickListener;
    }

    public static class TripStopsHolder extends RecyclerView.ViewHolder {

        public final RowTripStopItemBinding binding;

        public TripStopsHolder(@NonNull RowTripStopItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public TripStopsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TripStopsHolder(RowTripStopItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TripStopsHolder holder, final int i) {
        final TransitStopTime stopTime = stopTimes.get(i);
        // The bound stop time is stored on the row view as its tag.
        holder.itemView.setTag(stopTime);


        String start = null;
        if (stopTime.hasArrival()) {
            start = stopTime.getArrivalTime();
        }
        String end = null;
        if (stopTime.hasDeparture()) {
            end = stopTime.getDepartureTime();
        }

        TextView tv = holder.binding.time;

        // A single time is shown when one side is missing or both are equal, preferring departure;
        // "--" is shown when both are missing. For example, arrival 12:03 with departure 12:05
        // gives "12:03 -" on one line and "12:05" on the next.
        if (start == null || end == null || start.equals(end)) {
            if (end != null) {
                tv.setText(end);
            } else if (start != null) {
                tv.setText(start);
            } else {
                tv.setText("--");
            }
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(start).append(" -\n").append(end);
            // Only the arrival part, characters 0 to start.length(), is shrunk to 80% size.
            sb.setSpan(new RelativeSizeSpan(0.8f), 0, start.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sb);
        }

        holder.binding.stopName.setText(stopTime.getStop().getName());

        bindStopTimeRow(i, holder, stopTime);

        // Listeners are attached only when a listener was supplied. A tap goes to onStopClick and
        // a long press goes to onTimeClick.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(v -> onStopTimeClick(stopTime, v));
            holder.itemView.setOnLongClickListener(v -> onStopTimeLongClick(stopTime, v));
        }
    }


    /**
     * The list must not be null, since isEmpty and size are called on it. notifyDataSetChanged
     * rebinds every row, which is how the new selection and any changed tripDetails reach the
     * screen.
     */
    public void setStopTimes(List<TransitStopTime> stopTimes) {

        // Marks the stop nearest to the user's last known location
        LatLng lastLocation = LocationManager.getInstance().getLastLatLng();
        if (lastLocation != null && !stopTimes.isEmpty()) {
            List<TransitStop> stops = new ArrayList<>(stopTimes.size());

            for (TransitStopTime stopTime : stopTimes) {
                stops.add(stopTime.getStop());
            }

            // Sorting a separate list of stops leaves the adapter's row order untouched. The first
            // element in StopDistanceComparator's order becomes the selected stop.
            Collections.sort(stops, new StopDistanceComparator());

            selectedStop = stops.get(0);
            selectedStopDistance = BKKUtils.distanceBetween(selectedStop.getLatLng(), lastLocation);
        } else {
            selectedStop = null;
            selectedStopDistance = 0.0;
        }

        this.stopTimes = stopTimes;
        notifyDataSetChanged();
    }

    public void setTripDetails(TransitTripDetailsOTP tripDetails) {
        this.tripDetails = tripDetails;
    }

    private void onStopTimeClick(TransitStopTime stopTime, View view) {
        clickListener.onStopClick(stopTime);
    }

    private boolean onStopTimeLongClick(TransitStopTime stopTime, View view) {
        clickListener.onTimeClick(stopTime);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    // With a tracked vehicle the stop index decides, otherwise the stop's time is compared with the current time
    public static boolean isStopUpcoming(int i, TransitTripDetailsOTP tripDetails, TransitStopTime stopTime) {
        if (tripDetails.getVehicle() != null) {
            return tripDetails.getCurrentOrNextStopIndex() <= i;
        } else {
            // A stop time with neither predicted arrival nor predicted departure always counts as
            // upcoming in the no-vehicle branch.
            if (stopTime.getPredictedArrivalTime() == null && stopTime.getPredictedDepartureTime() == null) {
                return true;
            } else {
                return (stopTime.hasDeparture() ? stopTime.getDeparture() : stopTime.getArrival()) * 1000L - 30L >= BKKUtils.getCorrectedTime();
            }
        }
    }

    public static boolean isStopTimeUpcoming(TransitTripDetailsOTP tripDetails, TransitStopTime stopTime) {
        // The index comes from the trip's own stop list via equals. A stop time not found gives
        // -1, which with a vehicle is upcoming only when getCurrentOrNextStopIndex() is -1 or
        // less.
        return isStopUpcoming(tripDetails.getStopTimes().indexOf(stopTime), tripDetails, stopTime);
    }

    /**
     * Precedence is departed, then uncertain, then predicted, then scheduled. A passed stop is
     * greyed out even if it has predictions.
     */
    public static int getStopTimeColor(Context context, TransitStopTime stopTime, boolean isUpcoming) {
        int stopTimeColor;
        if (!isUpcoming) {
            stopTimeColor = ContextCompat.getColor(context, R.color.departed_color);
        } else {
            if (stopTime.isUncertain()) {
                stopTimeColor = ContextCompat.getColor(context, R.color.uncertain_color);
            } else if (stopTime.isPredicted()) {
                stopTimeColor = ContextCompat.getColor(context, R.color.realtime_color);
            } else {
                stopTimeColor = ContextCompat.getColor(context, R.color.scheduled_color);
            }
        }
        return stopTimeColor;
    }

    /**
     * The adapter position i also serves as the index into the trip's stop order for the vehicle
     * check and the bold row, so stopTimes should follow the same order as tripDetails.
     */
    public final void bindStopTimeRow(int i, TripStopsHolder holder, TransitStopTime stopTime) {
        boolean isUpcoming = isStopUpcoming(i, tripDetails, stopTime);

        int stopTimeColor = getStopTimeColor(context, stopTime, isUpcoming);

        TextView stopName = holder.binding.stopName;
        TextView stopDistance = holder.binding.stopDistance;
        TextView platform = holder.binding.platform;

        stopName.setTextColor(stopTimeColor);
        holder.binding.time.setTextColor(stopTimeColor);
        stopDistance.setTextColor(stopTimeColor);

        if (isUpcoming) {
           // Upcoming stops get an icon built from the trip's route. Passed stops get a
           // single-colour icon in the departed colour.
           holder.binding.stopIcon.setImageBitmap(DrawableUtils.createStopIcon(context, null, tripDetails.getTrip().getRoute(), false, false, false,  false));
        } else {
            holder.binding.stopIcon.setImageBitmap(DrawableUtils.createStopIconFromColors(context, Collections.singletonList(context.getResources().getColor(R.color.departed_color)), false, 0.0f, false,  false));
        }
        // Both typefaces are set on every bind because rows are recycled; a view left bold from an
        // earlier position would otherwise stay bold.
        stopName.setTypeface(null, tripDetails.getCurrentOrNextStopIndex() == i ? Typeface.BOLD : Typeface.NORMAL);
        stopDistance.setTypeface(null, tripDetails.getCurrentOrNextStopIndex() == i ? Typeface.BOLD : Typeface.NORMAL);

        // The underline flag is explicitly added or cleared, and the distance shown or hidden, so
        // recycled rows do not keep another stop's highlight.
        if (stopTime.getStop() == selectedStop) {
            stopName.setPaintFlags(stopName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            stopDistance.setVisibility(View.VISIBLE);
            // The stop_distance string resource serves as the format pattern, filled with
            // BKKUtils.formatDistance of the stored distance.
            stopDistance.setText(String.format(String.valueOf(context.getText(R.string.stop_distance)), BKKUtils.formatDistance(selectedStopDistance)));
        } else {
            stopName.setPaintFlags(stopName.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
            stopDistance.setVisibility(View.GONE);
        }

        // The platform label appears only when FlavorConstants.DEFAULT_BOOLEAN is true and the
        // stop has a non-null, non-empty platform code. Otherwise it is hidden.
        if (FlavorConstants.DEFAULT_BOOLEAN) {
            String platformCode = stopTime.getStop().getPlatformCode();
            if (platformCode != null && !platformCode.equals("")) {
                platform.setVisibility(View.VISIBLE);
                platform.setText(platformCode);
            } else {
                platform.setVisibility(View.GONE);
            }
        } else {
            platform.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return stopTimes.size();
    }

    /**
     * Returns -1 for null or any non-TransitStopTime object. Otherwise it returns the first equal
     * element's position via List.indexOf, which is also -1 when absent.
     */
    public int indexOfStopTime(Object stopTime) {
        if(stopTime instanceof TransitStopTime) {
            return this.stopTimes.indexOf(stopTime);
        }
        return -1;
    }
}
