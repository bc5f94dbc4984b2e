/*
 * Shows saved favorites in a RecyclerView that supports drag-to-reorder through advrecyclerview's
 * DraggableItemAdapter. Each item's version serves as its view type: 3 builds a route holder with
 * one subtitle row per description segment, and any other version builds a default holder with a
 * name and an optional original-name subtitle. When the adapter is editable, a drag handle and an
 * edit button appear. A reported move rotates the local list, notifies the move, and saveOrder
 * writes the order through FavoritesManager while suppressNotify drops any setItems call made
 * during that write.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.SessionManager;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.auth.worker.FavoriteSyncWorker;
import io.minovo.mobile.databinding.RowFavoritesItemBinding;
import io.minovo.mobile.databinding.RowFavoritesItemContentDefaultBinding;
import io.minovo.mobile.databinding.RowFavoritesItemContentRouteBinding;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.favorites.RouteFavoriteItem;
import io.minovo.mobile.favorites.StopFavoriteItem;
import io.minovo.mobile.listeners.OnFavoriteClickedListener;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.utils.DrawableUtils;
import io.minovo.mobile.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FavoritesListAdapter extends RecyclerView.Adapter<FavoritesListAdapter.FavoritesHolder> implements DraggableItemAdapter<FavoritesListAdapter.FavoritesHolder> {

    public final Context context;
    public final boolean editable;
    public final OnFavoriteClickedListener clickListener;
    /**
     * The adapter's own list: the constructor and setItems copy entries into it, and onMoveItem
     * reorders it in place.
     */
    public final List<FavoriteItem> items = new ArrayList<>();
    /**
     * Passed unchanged to FavoritesManager.replaceByType in saveOrder; built with Arrays.asList,
     * so its size is fixed.
     */
    public final List<Integer> extraIds;
    /**
     * True only around the write in saveOrder; a setItems call that arrives while it is true is
     * ignored and clears it.
     */
    public boolean suppressNotify;

    public FavoritesListAdapter(Context context, OnFavoriteClickedListener clickListener, boolean editable, Integer... extraIds) {
        this(context, Collections.emptyList(), clickListener, editable, extraIds);
    }

    public FavoritesListAdapter(Context context, List<FavoriteItem> items, OnFavoriteClickedListener clickListener, boolean editable, Integer... extraIds) {
        this.context = context;

        this.items.clear();
        this.items.addAll(items);
        this.editable = editable;

        this.extraIds = Arrays.asList(extraIds);

        this.clickListener = clickListener;

        // Ids come from getItemId, which lets the drag library track rows across moves.
        setHasStableIds(true);
    }

    private void onEditClick(FavoriteItem item, View view) {
        // The edit button reports through the listener's long-click callback, so a tap on it is
        // handled like a long press on the item.
        clickListener.onFavoriteLongClicked(item);
    }

    private void onItemClick(FavoriteItem item, View view) {
        clickListener.onFavoriteClicked(item);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoritesHolder holder, int i) {
        FavoriteItem item = items.get(i);

        ImageView imageView = holder.binding.favoritesImage;
        // Version 2 items are cast to StopFavoriteItem and drawn with a generated stop icon.
        // Version 3 items are cast to RouteFavoriteItem and show the vehicle icon from the route
        // style. Any other version gets a generic place drawable.
        if (item.getVersion() == 2) {
            TransitStop stop = ((StopFavoriteItem) item).toTransitStop();
            imageView.setImageBitmap(
                    DrawableUtils.createStopIcon(holder.binding.container.getContext(), stop, null, false,
                            stop.hasBearing(), false, true));
        } else if (item.getVersion() == 3){
            TransitRoute route = ((RouteFavoriteItem) item).toTransitRoute();
            Bitmap bitmap = App.getInstance().getUiServiceManager().getImage(route.getStyle().getVehicleIcon(), false);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.ic_outline_place_24);
        }

        TextView titleView = holder.getTitleView();
        if (item.getVersion() == 3) {
            TransitRoute route = ((RouteFavoriteItem) item).toTransitRoute();
            SpannableStringBuilder spannableStringBuilder = DesignUtil.createRouteBadge(titleView.getContext(), route, false, false);
            spannableStringBuilder.append(" ");
            titleView.setText(spannableStringBuilder);
            // The content description is built while the builder still holds the badge, because
            // the builder is cleared right after and reused for the description rows.
            titleView.setContentDescription(titleView.getContext().getResources().getString(route.getIconDescriptionResource()) + ", " + spannableStringBuilder);

            spannableStringBuilder.clear();
            // For version 3 the holder is a RouteFavoritesHolder, whose subtitle view is cast to a
            // container. Its old rows are removed first, or a recycled holder would keep piling up
            // rows.
            ViewGroup stopContainer = (ViewGroup) holder.getSubtitleView();
            stopContainer.removeAllViews();

            // The route description is split on '|' and each segment gets its own inflated row,
            // holding a zero-width space, an arrow and the trimmed text. For example, 'A | B'
            // gives two rows, one for A and one for B, each led by an arrow.
            for (String val : route.getDescription().split("\\|")) {
                spannableStringBuilder.append("\u200B");
                DesignUtil.appendArrow(context, spannableStringBuilder);
                spannableStringBuilder.append(val.trim());

                LayoutInflater.from(stopContainer.getContext()).inflate(R.layout.row_favorite_item_route, stopContainer, true);
                // inflate with attachToRoot true returns the container rather than the new row, so
                // the row is fetched as the container's last child.
                TextView textViewDescription = (TextView) stopContainer.getChildAt(stopContainer.getChildCount() - 1);
                textViewDescription.setText(spannableStringBuilder);
                spannableStringBuilder.clear();
            }
        } else {
            titleView.setText(item.getDisplayName());
            titleView.setContentDescription(item.getDisplayName());

            TextView subtitleView = (TextView) holder.getSubtitleView();
            subtitleView.setText(item.getOriginalName());
            // The original name is shown only when the display name differs from it.
            subtitleView.setVisibility(
                    item.getDisplayName().equals(item.getOriginalName()) ? View.GONE : View.VISIBLE);
        }

        holder.binding.favoritesButton.setOnClickListener(view -> onItemClick(item, view));

        RowFavoritesItemBinding binding = holder.binding;

        final ImageView dragHandle = binding.dragHandle;
        final ImageView edit = binding.edit;

        // A read-only adapter hides the drag handle and edit button and returns before any edit
        // listener or drag background is set. With the handle hidden, onCheckCanStartDrag also
        // refuses every drag.
        if (!editable) {
            dragHandle.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            return;
        }

        edit.setOnClickListener(view -> onEditClick(item, view));
        // Archived items get the edit icon and the others the delete icon; a tap on either goes
        // through onEditClick.
        edit.setImageResource(item.isArchived() ? R.drawable.ic_outline_edit_24 : R.drawable.ic_baseline_delete_outline_24);

        dragHandle.setVisibility(View.VISIBLE);

        // set background resource (target view ID: container)
        final int dragState = holder.getDragStateFlags();

        // bit 31: state updated, bit 1: active, bit 0: dragging
        if ((dragState & 0x80000000) != 0) {
            int bgResId;

            // The active bit is tested before the dragging bit, so a row with both set gets the
            // active background. The background only changes when the library sets the updated
            // bit.
            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.binding.container.setBackgroundResource(bgResId);
        }
    }

    @Override
    public boolean onCheckCanStartDrag(FavoritesHolder holder, int position, int touchX, int touchY) {
        // check the dragging item is draggable
        final RowFavoritesItemBinding binding = holder.binding;
        final View containerView = binding.container;
        final View dragHandleView = binding.dragHandle;

        // Moves the touch point into the container's coordinates; adding 0.5 before the int cast
        // rounds a positive translation to the nearest pixel. For example, left 16 and
        // translationX 3.6 give an offset of 20, so a touch at x 50 is tested at 30 against the
        // handle.
        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        // check drag handle
        if (dragHandleView.getVisibility() != View.VISIBLE)
            return false;

        // check touch position
        return ViewUtils.isPointInsideView(dragHandleView, touchX - offsetX, touchY - offsetY);
    }

    @NonNull
    @Override
    public FavoritesHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        RowFavoritesItemBinding binding = RowFavoritesItemBinding.inflate(inflater, viewGroup, false);

        // The view type is the item's version from getItemViewType, so type 3 gets the route
        // content layout and every other type the default one. The content is inflated unattached
        // and then added to descriptionContainer by hand.
        if (i == 3) {
            RowFavoritesItemContentRouteBinding bindingContent = RowFavoritesItemContentRouteBinding.inflate(inflater, binding.descriptionContainer, false);
            binding.descriptionContainer.addView(bindingContent.getRoot());

            return new RouteFavoritesHolder(binding, bindingContent);
        }

        RowFavoritesItemContentDefaultBinding bindingContent = RowFavoritesItemContentDefaultBinding.inflate(inflater, binding.descriptionContainer, false);
        binding.descriptionContainer.addView(bindingContent.getRoot());

        return new DefaultFavoritesHolder(binding, bindingContent);
    }

    public void setItems(List<FavoriteItem> items) {
        // Suppress notification during self initiated move
        if (suppressNotify) {
            suppressNotify = false;
            return;
        }

        // Entries are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until setItems runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public final void saveOrder() {
        FavoritesManager favoritesManager = FavoritesManager.getInstance();

        suppressNotify = true;
        // Writes the list in its current order together with extraIds. The flag is cleared
        // afterwards in case no setItems call consumed it during the write.
        favoritesManager.replaceByType(items, extraIds, true);
        suppressNotify = false;

        // A background upload of the new order is scheduled only for a logged-in session.
        if (SessionManager.getLoggedIn())
            FavoriteSyncWorker.scheduleUpload();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the item's hashCode, so it stays fixed through a move only while
        // FavoriteItem's hashCode does.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The version also serves as the view type read by onCreateViewHolder, and it matches the
        // casts made in onBindViewHolder.
        return items.get(position).getVersion();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // Rotating the sublist moves one item and shifts the items in between by one. For example,
        // moving from 1 to 3 in [a,b,c,d,e] rotates [b,c,d] left, giving [a,c,d,b,e]. Moving from
        // 3 to 1 rotates it right, giving [a,d,b,c,e].
        if (toPosition > fromPosition)
            Collections.rotate(items.subList(fromPosition, toPosition + 1), -1);
        else
            Collections.rotate(items.subList(toPosition, fromPosition + 1), 1);

        notifyItemMoved(fromPosition, toPosition);

        // The new order is persisted right after each move is reported, not in onItemDragFinished.
        saveOrder();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull FavoritesHolder holder, int position) {
        return null;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return false;
    }

    public List<Integer> getExtraIds() {
        return extraIds;
    }

    /**
     * Holder for the default content layout; HistoryListAdapter also builds this holder for its
     * place rows.
     */
    public static class DefaultFavoritesHolder extends FavoritesHolder {
        public final RowFavoritesItemContentDefaultBinding content;

        public DefaultFavoritesHolder(RowFavoritesItemBinding binding, RowFavoritesItemContentDefaultBinding content) {
            super(binding);
            this.content = content;
        }

        @Override
        public TextView getTitleView() {
            return content.name;
        }

        @Override
        public View getSubtitleView() {
            return content.subname;
        }
    }

    /**
     * Holder for version 3 items; its subtitle view is the container that receives one inflated
     * row per description segment.
     */
    public static class RouteFavoritesHolder extends FavoritesHolder {
        public final RowFavoritesItemContentRouteBinding content;

        public RouteFavoritesHolder(RowFavoritesItemBinding binding, RowFavoritesItemContentRouteBinding content) {
            super(binding);
            this.content = content;
        }

        @Override
        public TextView getTitleView() {
            return content.name;
        }

        @Override
        public View getSubtitleView() {
            return content.subname;
        }
    }

    /**
     * Base holder that exposes the shared row binding. The drag library reports state through
     * getDragStateFlags and uses the container as the swipeable view, while subclasses pick the
     * title and subtitle views from their content layout.
     */
    public abstract static class FavoritesHolder extends AbstractDraggableSwipeableItemViewHolder {
        public final RowFavoritesItemBinding binding;

        public FavoritesHolder(RowFavoritesItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @NonNull
        @Override
        public View getSwipeableContainerView() {
            return binding.container;
        }

        public abstract TextView getTitleView();
        public abstract View getSubtitleView();

    }
}
