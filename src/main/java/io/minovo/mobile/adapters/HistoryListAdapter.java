/*
 * Lists history entries in a RecyclerView, using each entry's type code as its view type. Place
 * entries reuse FavoritesListAdapter's row layout and holder with the editing controls hidden.
 * Other entries get an EmptyListItemViewHolder whose content view comes from a DesignUtil binder
 * chosen by the entry's context class. A tap reports only the position, which the listener can
 * resolve with getItem, and setItems replaces the list and rebinds every row.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.adapters.viewholders.EmptyListItemViewHolder;
import io.minovo.mobile.api.model.places.AbstractPlace;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.databinding.RowEmptyListItemBinding;
import io.minovo.mobile.databinding.RowFavoritesItemBinding;
import io.minovo.mobile.databinding.RowFavoritesItemContentDefaultBinding;
import io.minovo.mobile.history.HistoryItem;
import io.minovo.mobile.history.HistoryItemType;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.utils.DesignUtil;

import java.util.Collections;
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    public final OnItemClickListener clickListener;

    public final HistoryItemType itemType;

    /**
     * Starts as an empty immutable list and is replaced, not copied, by setItems.
     */
    public List<HistoryItem> items;

    public HistoryListAdapter(Context context, OnItemClickListener clickListener, HistoryItemType itemType) {
        this.context = context;
        this.clickListener = clickListener;

        this.items = Collections.emptyList();
        this.itemType = itemType;
    }

    private void onPlaceClick(int position, View view) {
        // Both click paths pass only the adapter position, which getItem resolves back to the
        // entry.
        clickListener.onItemClicked(position);
    }

    private void onHistoryClick(int position, View view) {
        clickListener.onItemClicked(position);
    }

    public HistoryItemType getItemType() {
        return itemType;
    }

    public void setItems(List<HistoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type code selects the holder in onCreateViewHolder, so PLACE rows reach
        // onBindViewHolder as DefaultFavoritesHolder and all other rows as
        // EmptyListItemViewHolder.
        return this.items.get(position).getType().code;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, int i) {
        HistoryItem anyItem = this.items.get(i);
        if (anyItem.getType() == HistoryItemType.PLACE) {
            bindPlaceItem(i, (FavoritesListAdapter.DefaultFavoritesHolder) rawHolder, anyItem);
        } else {
            BaseContext item = anyItem.getContext();

            // Non-place holders are kept out of the recycling pool, so RecyclerView does not hand
            // this holder to another position.
            rawHolder.setIsRecyclable(false);

            EmptyListItemViewHolder holder = (EmptyListItemViewHolder)rawHolder;

            // Each binder receives the holder's content view and returns the view to show; the
            // context's class selects the binder, tested in this order.
            View contentView = holder.contentView;
            if (item instanceof StopContext) {
                contentView = DesignUtil.bindStopRowDetailed(context, ((StopContext) item).getStop(), contentView, false);
            } else if (item instanceof RouteContext) {
                contentView = DesignUtil.bindRouteView(context, ((RouteContext) item).getRoute(), false, contentView, false);
            } else if (item instanceof TripContext) {
                contentView = DesignUtil.bindTripRow(context, ((TripContext) item).getTrip(), contentView, false);
            } else if (item instanceof TripPlanContext) {
                contentView = DesignUtil.bindItineraryFromTo(context, ((TripPlanContext) item).createPlanTripRequest(), contentView);
            } else {
                // A context of any other class is shown as a plain TextView holding its label,
                // created here when the holder has no content view; an existing content view is
                // cast to TextView.
                if (contentView == null) {
                    contentView = new TextView(context);
                }

                ((TextView)contentView).setText(item.getLabel());
            }

            // The position is captured at bind time; setItems rebinds every row, so it stays in
            // step with the current list.
            holder.binding.getRoot().setOnClickListener(view -> onHistoryClick(i, view));

            // Only a view without a parent is inserted, at index 0 of content ahead of any other
            // children; a view that is already attached stays where it is.
            if (contentView.getParent() == null) {
                holder.binding.content.addView(contentView, 0);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Place rows inflate the default favorites content straight into descriptionContainer with
        // attachToRoot true, which gives the same structure FavoritesListAdapter builds by hand.
        if (i == HistoryItemType.PLACE.code) {
            RowFavoritesItemBinding binding = RowFavoritesItemBinding.inflate(inflater, viewGroup, false);
            RowFavoritesItemContentDefaultBinding bindingContent = RowFavoritesItemContentDefaultBinding.inflate(inflater, binding.descriptionContainer, true);

            return new FavoritesListAdapter.DefaultFavoritesHolder(binding, bindingContent);
        }

        return new EmptyListItemViewHolder(RowEmptyListItemBinding.inflate(inflater, viewGroup, false), false);
    }

    /**
     * Hides the edit button, drag handle and subtitle, so the favorites row shows only a history
     * icon and the place's main title; the payload must be an AbstractPlace.
     */
    public final void bindPlaceItem(int i, FavoritesListAdapter.DefaultFavoritesHolder holder, HistoryItem anyItem) {
        AbstractPlace place = (AbstractPlace) anyItem.getPayload();
        holder.binding.edit.setVisibility(View.GONE);
        holder.binding.dragHandle.setVisibility(View.GONE);
        holder.getSubtitleView().setVisibility(View.GONE);

        holder.binding.favoritesImage.setImageResource(R.drawable.ic_menu_history);
        holder.getTitleView().setText(place.getMainTitle());

        holder.itemView.setOnClickListener(view -> onPlaceClick(i, view));
    }

    public HistoryItem getItem(int i) {
        return items.get(i);
    }

}
