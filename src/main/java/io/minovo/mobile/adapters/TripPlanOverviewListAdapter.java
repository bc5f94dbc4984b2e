/*
 * Lists trip plan itineraries and inserts a date separator row wherever two consecutive
 * itineraries start on different days. recomputeSeparators, run by setItineraries, records the
 * adapter positions of those separators. getItemViewType, onBindViewHolder and
 * positionToItineraryIndex use these positions to map between adapter positions and itinerary
 * indexes. Itinerary rows use the short or long layout depending on expanded and are bound by
 * DesignUtil.bindItineraryHolder; clicks report the itinerary index, not the adapter position.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.adapters.viewholders.LongDistanceItineraryViewHolder;
import io.minovo.mobile.adapters.viewholders.ShortDistanceItineraryViewHolder;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.databinding.ComponentListDateSeparatorBinding;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TripPlanOverviewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final OnItemClickListener itemClickListener;
    /**
     * View type IDs; the two itinerary types are picked by expanded, not by the itinerary itself.
     */
    public final int viewTypeLongDistance = 0;
    public final int viewTypeShortDistance = 1;
    public final int viewTypeDateSeparator = 2;
    /**
     * Adapter positions, not itinerary indexes, of separator rows, in ascending order;
     * recomputeSeparators keeps its size equal to separatorCount.
     */
    public final List<Integer> separatorPositions = new ArrayList<>();
    /**
     * Passed unchanged to DesignUtil.bindItineraryHolder; the shorter constructor uses -1.
     */
    public final int layoutMode;
    public final boolean compactRows;
    public int separatorCount;

    public List<TransitItinerary> itineraries;
    public boolean expanded;

    /**
     * True when separator position pp lies strictly before adapter position p.
     */
    public static boolean isBeforePosition(int p, Integer pp) {
        return pp < p;
    }

    private void onItemClicked(int position, View v) {
        itemClickListener.onItemClicked(position);
    }

    public List<TransitItinerary> getItineraries() {
        return itineraries;
    }

    // Maps an adapter position to an itinerary index by skipping the date separators before it
    public final int positionToItineraryIndex(int position) {
        // A separator's own position is not counted, so it maps to the first itinerary of the new
        // day; e.g. with separators at 2 and 5, position 2 maps to 2, position 3 to 2 and position
        // 6 to 4.
        if (separatorPositions.isEmpty()) {
            return position;
        }

        return position - (int) separatorPositions.stream()
                .filter(integer -> isBeforePosition(position, integer))
                .count();
    }

    public void setItineraries(List<TransitItinerary> itineraries) {
        this.itineraries = itineraries;

        recomputeSeparators();

        notifyDataSetChanged();
    }

    public final void recomputeSeparators() {
        separatorPositions.clear();
        separatorCount = 0;

        // Each separator lands at the itinerary's index plus the separators already added; e.g.
        // days A, A, B, B, C give separators at 2 and 5, for 7 rows in all. Fewer than two
        // itineraries give none.
        for (int position = 1; position < itineraries.size(); ++position) {
            Date somePreviousTripDate = itineraries.get(position - 1).getStartTime();
            Date someThisTripDate = itineraries.get(position).getStartTime();

            if (!BKKUtils.isSameDay(somePreviousTripDate, someThisTripDate)) {
                separatorPositions.add(position + separatorCount);
                ++separatorCount;
            }
        }
    }

    public TripPlanOverviewListAdapter(Context context, OnItemClickListener itemClickListener, boolean previewExpanded, boolean compactRows) {
        this(context, itemClickListener, previewExpanded, -1, compactRows);
    }

    public TripPlanOverviewListAdapter(Context context, OnItemClickListener itemClickListener, boolean previewExpanded, int layoutMode, boolean compactRows) {
        this.context = context;
        this.itineraries = Collections.emptyList();
        this.itemClickListener = itemClickListener;
        this.expanded = previewExpanded;
        this.layoutMode = layoutMode;
        this.compactRows = compactRows;

        separatorCount = 0;
    }

    public void setExpanded(boolean expanded) {
        // Only stores the flag; view types and binding change on the next rebind.
        this.expanded = expanded;
    }

    @Override
    public int getItemCount() {
        return itineraries.size() + separatorCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (separatorPositions.contains(position)) {
            return viewTypeDateSeparator;
        } else if (expanded) {
            return viewTypeShortDistance;
        }
        return viewTypeLongDistance;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itineraryPosition = positionToItineraryIndex(position);

        if (getItemViewType(position) == viewTypeDateSeparator) {
            // A separator shows the abbreviated date of the itinerary that follows it.
            Date someStartTime = itineraries.get(itineraryPosition).getStartTime();
            DateSeparatorViewHolder dateSeparatorHolder = (DateSeparatorViewHolder) holder;
            dateSeparatorHolder.binding.date.setText(DateUtils.formatDateTime(
                    context,
                    someStartTime.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL
            ));
            return;
        }

        TransitItinerary itinerary = itineraries.get(itineraryPosition);
        DesignUtil.bindItineraryHolder(context, holder, itinerary, expanded, layoutMode);

        // The listener receives the itinerary index, so callers can pass it straight to
        // getItinerary.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClicked(itineraryPosition, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeDateSeparator) {
            ComponentListDateSeparatorBinding binding = ComponentListDateSeparatorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new DateSeparatorViewHolder(binding);
        } else if (viewType == viewTypeShortDistance) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_itinerary_short_distance, parent, false);
            // With compactRows the whole inflated layout is the row; otherwise its first child is
            // taken out of the wrapper and used alone.
            return new ShortDistanceItineraryViewHolder(compactRows ? viewGroup : extractChild(viewGroup));
        } else {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_itinerary_long_distance, parent, false);
            return new LongDistanceItineraryViewHolder(compactRows ? viewGroup : extractChild(viewGroup));
        }
    }

    /**
     * Takes an itinerary index, not an adapter position.
     */
    public TransitItinerary getItinerary(int position) {
        return itineraries.get(position);
    }

    // Detaches the first child from its inflated wrapper so it can be used on its own
    public final View extractChild(ViewGroup parent) {
        View child = parent.getChildAt(0);
        // Removing all views clears the child's parent, which RecyclerView requires of an item
        // view before adding it.
        parent.removeAllViews();
        return child;
    }

    public static final class DateSeparatorViewHolder extends RecyclerView.ViewHolder {
        public ComponentListDateSeparatorBinding binding;

        public DateSeparatorViewHolder(ComponentListDateSeparatorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
