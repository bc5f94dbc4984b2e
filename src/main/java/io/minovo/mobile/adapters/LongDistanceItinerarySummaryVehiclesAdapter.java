/*
 * Shows the legs of a long-distance itinerary as a row of summary items, each with a clock time, a
 * divider and a leg description built by DesignUtil.appendLeg. While binding, it remembers the
 * holders of the legs flagged as first and last. Callers can then ask for the on-screen horizontal
 * centre of those two time labels through firstCenterX and lastCenterX, which return 0 until such
 * a row has been bound. Holders are marked non-recyclable, so a remembered holder stays attached
 * to the row it was bound for.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.trip_plan.TransitDisplayedLeg;
import io.minovo.mobile.databinding.ItinerarySummaryItemBinding;
import io.minovo.mobile.utils.DesignUtil;

import java.util.List;

public class LongDistanceItinerarySummaryVehiclesAdapter extends RecyclerView.Adapter<LongDistanceItinerarySummaryVehiclesAdapter.ItinerarySummaryHolder> {

    public final Context context;
    public final List<TransitDisplayedLeg> legs;

    /**
     * Set in onBindViewHolder for a leg whose isFirst is true, but only if appendLeg succeeded,
     * because a failed description returns before the first/last tracking runs.
     */
    public ItinerarySummaryHolder firstHolder = null;
    public ItinerarySummaryHolder lastHolder = null;

    public LongDistanceItinerarySummaryVehiclesAdapter(Context context, List<TransitDisplayedLeg> legs) {
        this.context = context;
        this.legs = legs;
    }

    /**
     * Hides only the line view itself, not the surrounding lineLayout, so the row keeps its
     * spacing.
     */
    public final void hideDivider(@NonNull LongDistanceItinerarySummaryVehiclesAdapter.ItinerarySummaryHolder holder) {
        holder.binding.line.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull LongDistanceItinerarySummaryVehiclesAdapter.ItinerarySummaryHolder holder, int position) {
        TransitDisplayedLeg leg = legs.get(position);
        ImageView duration = holder.binding.wait;
        View divider = holder.binding.line;
        // A recycled row may still show the wait icon of its previous leg.
        duration.setVisibility(View.GONE);

        // leg.getTime().getTime() supplies epoch milliseconds, which are shown as an abbreviated
        // clock time following the device's locale and time settings.
        holder.binding.time.setText(DateUtils.formatDateTime(context, leg.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));

        // The first row hides the whole lineLayout, so no divider comes before the first leg;
        // later walking legs swap the line's drawable for a dotted one.
        if (position == 0) {
            // Hide the divider for the first row
            holder.binding.lineLayout.setVisibility(View.GONE);
        } else {
            if (leg.isWalkTo()) {
                divider.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.dotted_line, context.getTheme()));
            }
        }

        SpannableStringBuilder description = new SpannableStringBuilder();
        StringBuilder contentDescription = new StringBuilder();
        // appendLeg fills both builders and reports whether the leg could be described. On false
        // the row keeps only its time, the divider is hidden, and the text, first/last tracking
        // and wait icon are all skipped.
        boolean success = DesignUtil.appendLeg(context, leg, description, contentDescription, true);
        if (!success) {
            hideDivider(holder);
            return;
        }

        holder.binding.description.setText(description);
        holder.binding.description.setContentDescription(contentDescription);

        if (leg.isFirst()) {
            firstHolder = holder;
        }
        if (leg.isLast()) {
            lastHolder = holder;
        }

        // A "long" wait shows a timer icon and a "short" wait shows a flash icon, and either one
        // halves the divider's layout width to make room, for example 200 px becomes 100. Any
        // other value, including null, keeps the full divider and the hidden icon.
        if ("long".equals(leg.getWait())) {
            divider.getLayoutParams().width /= 2;
            duration.setVisibility(View.VISIBLE);
            duration.setImageResource(R.drawable.ic_timer_22dp);
        } else if ("short".equals(leg.getWait())) {
            divider.getLayoutParams().width /= 2;
            duration.setVisibility(View.VISIBLE);
            duration.setImageResource(R.drawable.ic_flash_22dp);
        }
    }

    @NonNull
    @Override
    public LongDistanceItinerarySummaryVehiclesAdapter.ItinerarySummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LongDistanceItinerarySummaryVehiclesAdapter.ItinerarySummaryHolder(ItinerarySummaryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getItemCount() {
        return legs.size();
    }

    public List<TransitDisplayedLeg> getLegs() {
        return legs;
    }

    /**
     * Falls back to 0 while no bound leg has reported isLast.
     */
    public int lastCenterX() {
        if (lastHolder != null) {
            return centerX(lastHolder.binding.time);
        }
        return 0;
    }

    public int firstCenterX() {
        if (firstHolder != null) {
            return centerX(firstHolder.binding.time);
        }
        return 0;
    }

    /**
     * Adds half the width to the left edge in screen coordinates. For example, a view at x=120
     * with width 51 gives 120 + 25 = 145, because integer division drops the odd pixel.
     */
    public final int centerX(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[0] + v.getWidth() / 2;
    }

    public static class ItinerarySummaryHolder extends RecyclerView.ViewHolder {
        public final ItinerarySummaryItemBinding binding;

        public ItinerarySummaryHolder(@NonNull ItinerarySummaryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setClickable(false);
            // Prevents RecyclerView from reusing this holder for another position, so firstHolder
            // and lastHolder never end up pointing at a row that shows a different leg.
            setIsRecyclable(false);
        }
    }
}
