/*
 * Lists ticketing office opening periods, one row per TransitTicketingPeriod, showing a day name
 * and an opening-hours range. The list is kept exactly as passed to the constructor, and the
 * adapter has no method to replace it.
 */
package io.minovo.mobile.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.api.model.bkk.TransitTicketingPeriod;
import io.minovo.mobile.databinding.RowTicketingPeriodBinding;

import java.util.List;

public class TicketingPeriodAdapter extends RecyclerView.Adapter<TicketingPeriodAdapter.TicketingPeriodViewHolder> {
    public final List<TransitTicketingPeriod> periods;

    public TicketingPeriodAdapter(List<TransitTicketingPeriod> periods) {
        this.periods = periods;
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TicketingPeriodViewHolder holder, int position) {
        TransitTicketingPeriod period = periods.get(position);

        TextView date = holder.getBinding().date;
        // getDayOfWeekResource yields a string resource ID, resolved here to the displayed day
        // text.
        date.setText(date.getResources().getString(period.getDayOfWeekResource()));

        // The time reads "opens - closes", e.g. "08:00 - 16:00" when those are the two values,
        // except for day-of-week value 8, which leaves the time empty.
        holder.getBinding().time.setText(period.getDayOfWeek() != 8 ? period.getOpens() + " - " + period.getCloses() : "");
    }

    @NonNull
    @Override
    public TicketingPeriodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowTicketingPeriodBinding binding = RowTicketingPeriodBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TicketingPeriodViewHolder(binding);
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class TicketingPeriodViewHolder extends RecyclerView.ViewHolder {
        public final RowTicketingPeriodBinding binding;

        public TicketingPeriodViewHolder(@NonNull RowTicketingPeriodBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public RowTicketingPeriodBinding getBinding() {
            return binding;
        }
    }
}
