/*
 * Lists recorded LocationHistory entries, one row each, showing latitude, longitude, speed and the
 * timestamp as a local clock time next to its raw value. The adapter keeps the list it was given
 * rather than a copy, so the caller's changes appear after a refresh.
 */
package io.minovo.mobile.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.databinding.RowOnboardLocationBinding;
import io.minovo.mobile.location.LocationHistory;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public class OnboardLocationListAdapter extends RecyclerView.Adapter<OnboardLocationListAdapter.OnboardLocationViewHolder> {

    /**
     * Uses a 24-hour pattern in the system zone that was in effect when the adapter was created.
     */
    public final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss").withLocale(Locale.getDefault()).withZone(ZoneId.systemDefault());

    public final List<LocationHistory> locations;

    public OnboardLocationListAdapter(List<LocationHistory> locations) {
        this.locations = locations;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OnboardLocationViewHolder holder, int position) {
        LocationHistory locationHistory = locations.get(position);
        // The timestamp is read as epoch seconds. For example, 3600 in a UTC zone shows as
        // "01:00:00 (3600)".
        Instant instant = Instant.ofEpochSecond(locationHistory.timestamp);
        // The %s conversions use each value's toString, so numbers aren't rounded or given
        // locale-specific separators.
        holder.binding.textLat.setText(String.format("Lat: %s", locationHistory.lat));
        holder.binding.textLon.setText(String.format("Lon: %s", locationHistory.lon));
        holder.binding.textSpeed.setText(String.format("Speed: %s", locationHistory.speed));
        holder.binding.textTimestamp.setText(String.format("%s (%s)", timeFormatter.format(instant), locationHistory.timestamp));
    }

    @NonNull
    @Override
    public OnboardLocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OnboardLocationViewHolder(RowOnboardLocationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public static class OnboardLocationViewHolder extends RecyclerView.ViewHolder {

        public final RowOnboardLocationBinding binding;

        public OnboardLocationViewHolder(@NonNull RowOnboardLocationBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
