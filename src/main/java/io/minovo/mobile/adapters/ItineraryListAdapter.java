/*
 * Turns a flat list of itinerary render items into RecyclerView rows of four kinds: places,
 * alerts, legs and intermediate-stop summaries. getItemViewType maps each item's rendering type to
 * a view type, onCreateViewHolder inflates the matching binding, and onBindViewHolder casts both
 * holder and item before handing them to a static bind method. The static binders take every input
 * as an argument, so createRowView reuses them to build standalone rows outside the list. A leg
 * row looks ahead through getNextLegWait to decide whether to show a wait warning. Row clicks go
 * to the listener given at construction.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.databinding.RowItineraryItemAlertBinding;
import io.minovo.mobile.databinding.RowItineraryItemIntermediateBinding;
import io.minovo.mobile.databinding.RowItineraryItemLegBinding;
import io.minovo.mobile.databinding.RowItineraryItemPlaceBinding;
import io.minovo.mobile.listeners.OnLegRenderItemClickListener;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.utils.DrawableUtils;

import java.util.Collections;
import java.util.List;

/**
 * The item list decides row kinds. The current-location flags are copied from the request once, in
 * the constructor, and change only if the public fields are reassigned.
 */
public class ItineraryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the alert row binding. Its constructor tags the root view with the holder, so code
     * holding only the view can recover the holder through getTag.
     */
    public static class AlertItineraryViewHolder extends RecyclerView.ViewHolder {

        public final RowItineraryItemAlertBinding binding;

        public AlertItineraryViewHolder(@NonNull RowItineraryItemAlertBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.itemView.setTag(this);
        }

    }


    /**
     * Holds the leg row binding and tags the root view with itself. createRowView checks this tag
     * before creating a new holder.
     */
    public static class LegItineraryViewHolder extends RecyclerView.ViewHolder {

        public final RowItineraryItemLegBinding binding;

        public LegItineraryViewHolder(@NonNull RowItineraryItemLegBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.itemView.setTag(this);
        }

    }

    /**
     * Holds the place row binding. As with the other holders, the self-tag lets createRowView
     * reuse a holder already attached to an inflated place row.
     */
    public static class PlaceItineraryViewHolder extends RecyclerView.ViewHolder {

        public final RowItineraryItemPlaceBinding binding;

        public PlaceItineraryViewHolder(@NonNull RowItineraryItemPlaceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.itemView.setTag(this);
        }

    }

    /**
     * Holds the binding for the row that summarises a leg's intermediate stops and carries the
     * expand/collapse indicator.
     */
    public static class IntermediateStopsItineraryViewHolder extends RecyclerView.ViewHolder {

        public final RowItineraryItemIntermediateBinding binding;

        public IntermediateStopsItineraryViewHolder(@NonNull RowItineraryItemIntermediateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.itemView.setTag(this);
        }

    }

    /**
     * The context used by every bind call made from onBindViewHolder. Resources, strings and
     * dimensions are read through it.
     */
    public Context context;
    /**
     * The list is kept by reference, not copied, so the caller and this adapter share it. Changes
     * made to it outside setItems show up only after a notify call.
     */
    public List<TransitItinerary.LegRenderItem> items;
    /**
     * This is the list size at construction. getItemCount reads items.size() instead.
     */
    public int itemCount;
    public boolean fromCurrentLocation;
    public boolean toCurrentLocation;
    public OnLegRenderItemClickListener clickListener;

    /**
     * The request is read only here for its two current-location flags; its reference is not
     * stored.
     */
    public ItineraryListAdapter(Context context, List<TransitItinerary.LegRenderItem> items, PlanTripApiRequest request, OnLegRenderItemClickListener clickListener) {
        this.context = context;
        this.itemCount = items.size();
        this.fromCurrentLocation = request.isFromCurrentLocation();
        this.toCurrentLocation = request.isToCurrentLocation();
        this.items = items;
        this.clickListener = clickListener;
    }

    /**
     * Forwards only the item. The view argument is not passed on. A null clickListener would throw
     * when a row is tapped.
     */
    private void dispatchItemClick(TransitItinerary.LegRenderItem item, View v) {
        clickListener.onLegRenderItemClicked(item);
    }

    /**
     * Binding is delegated to DesignUtil.bindAlertRow. The left padding is then replaced with the
     * itineray_alert_surplus dimension while the other three sides keep their current values. This
     * runs after the shared binder, so the left inset set here is the one that stays.
     */
    public static void bindAlert(Context c, AlertItineraryViewHolder holder, TransitItinerary.AlertLegRenderItem alertItem) {
        DesignUtil.bindAlertRow(c, alertItem.getAlert(), holder.binding.alert.container, true, false, false, false, true, true);
        holder.binding.alert.container.setPadding((int)c.getResources().getDimension(R.dimen.itineray_alert_surplus),
                holder.binding.alert.container.getPaddingTop(),
                holder.binding.alert.container.getPaddingRight(),
                holder.binding.alert.container.getPaddingBottom());
    }

    /**
     * Builds the text "duration (N stops)". N is the number of intermediate stops, plus one when
     * the final stop is counted as well. The final stop is added unless the next leg interlines
     * with this one and there is more than one stop. Examples: 3 stops, not interlined → 4; 3
     * stops, interlined → 3; 1 stop, interlined → 2; 0 stops, not interlined → 1.
     */
    public static void bindIntermediateStops(Context c, IntermediateStopsItineraryViewHolder holder, TransitItinerary.IntermediateStopsLegRenderItem alertItem) {
        int stopCount = alertItem.getLeg().getIntermediateStops().size();
        boolean waitsFinalStop = !alertItem.isNextLegInterlineWithPreviousLeg() || stopCount <= 1;
        if (waitsFinalStop) {
            ++stopCount;
        }
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        final String stops = c.getResources().getQuantityString(R.plurals.plan_trip_stops, stopCount, stopCount);
        final String duration = DesignUtil.formatDuration(c, alertItem.getLeg().getDuration());
        holder.binding.text.setText(String.format("%s (%s)", duration, stops));
        holder.binding.text.setVisibility(View.VISIBLE);
        final TextView smallTime = holder.binding.smalltime;
        // With a count of 1 there is nothing to expand, so no indicator is shown. INVISIBLE rather
        // than GONE keeps the indicator's space, so the row layout does not shift between cases.
        boolean intermediateStopsAvailable = stopCount > 1;
        if (intermediateStopsAvailable) {
            // expand / collapse indicator
            final SpannableStringBuilder sp = new SpannableStringBuilder();
            // An ImageSpan must cover at least one character. The single non-breaking space is
            // that anchor, and the span covers exactly offsets 0 to 1.
            sp.append("\u00A0"); // non breakable space
            // The icon follows the leg's current isShowIntermediateStops state: the collapse icon
            // while the stops are shown, the expand icon otherwise.
            sp.setSpan(new ImageSpan(c, alertItem.getLeg().isShowIntermediateStops() ? R.drawable.ic_action_collapse : R.drawable.ic_action_expand), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            smallTime.setText(sp);
            smallTime.setVisibility(View.VISIBLE);
        } else {
            smallTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills a leg row according to legItem.getType(). Rows are recycled, so the icon and text are
     * made visible again first, because an earlier bind may have hidden the icon through the
     * interline branch below. A null nextWait adds no warning.
     */
    public static void bindLeg(Context c, LegItineraryViewHolder holder, TransitItinerary.LegLegRenderItem legItem, String nextWait) {
        TextView icon = holder.binding.icon;
        TextView text = holder.binding.text;
        icon.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        // The wait warning is reset too; the branch below that has one shows it again.
        holder.binding.waitTimeAlertLayout.setVisibility(View.GONE);
        switch (legItem.getType()) {
            case 1:
                // Only this branch builds a route badge and a headsign. It uses the trip's route
                // and wheelchair flag and does not call bindWaitWarning.
                icon.setText(DesignUtil.buildRouteLabel(c, legItem.getTrip().getRoute(), legItem.getTrip().isWheelchairAccessible(), false, true, false));
                icon.setContentDescription(DesignUtil.buildRouteDescription(c, legItem.getTrip().getRoute(), legItem.getTrip().isWheelchairAccessible(), false, true));
                text.setText(legItem.getHeadsign());
                text.setContentDescription(text.getResources().getString(R.string.cd_format_headsign_to, legItem.getHeadsign()));
                break;
            case 4:
                // In this branch and the next three that call bindWaitWarning, the warning is
                // about the following leg's wait, looked up by the caller.
                bindWaitWarning(c, holder, legItem, nextWait);
                icon.setText(DesignUtil.createIconText(c, legItem.getIconResource()));
                icon.setContentDescription("\u00A0"); // non breakable space
                // A positive transfer duration picks the longer string, which takes the transfer
                // minutes as a third argument. For example, a transfer of 3 fills that third
                // argument with 3; zero or less uses the two-argument string.
                if (legItem.getTransferDuration() > 0) {
                    text.setText(c.getString(R.string.plan_trip_leg_walk_transfer, legItem.getDuration(), BKKUtils.formatDistance(legItem.getDistance()), legItem.getTransferDuration()));
                } else {
                    text.setText(c.getString(R.string.plan_trip_leg_walk, legItem.getDuration(), BKKUtils.formatDistance(legItem.getDistance())));
                }
                break;
            case 11:
                bindWaitWarning(c, holder, legItem, nextWait);
                icon.setText(DesignUtil.createIconText(c, legItem.getIconResource()));
                icon.setContentDescription("\u00A0"); // non breakable space
                // For an interlined leg the icon is removed, and the vertical padding is set to
                // zero. The existing left padding is reused for both horizontal sides, so the row
                // collapses into the previous leg.
                if (legItem.isInterlineWithPreviousLeg()) {
                    icon.setVisibility(View.GONE);
                    int pad = holder.binding.container.getPaddingLeft();
                    holder.binding.container.setPadding(pad, 0, pad, 0);
                    text.setText(c.getString(R.string.plan_trip_leg_transfer_on_same_vehicle));
                } else if (legItem.getTransferDuration() > 0) {
                    text.setText(c.getString(R.string.plan_trip_leg_transfer_transfer, legItem.getTransferDuration()));
                } else {
                    text.setText(c.getString(R.string.plan_trip_leg_transfer));
                }
                break;
            case 3:
            case 12:
                // Types 3 and 12 share this branch. It formats duration and distance, adds the
                // transfer minutes when positive, and never shows a wait warning.
                icon.setText(DesignUtil.createIconText(c, legItem.getIconResource()));
                icon.setContentDescription("\u00A0"); // non breakable space
                if (legItem.getTransferDuration() > 0) {
                    text.setText(c.getString(R.string.plan_trip_leg_bicycle_transfer, legItem.getDuration(), BKKUtils.formatDistance(legItem.getDistance()), legItem.getTransferDuration()));
                } else {
                    text.setText(c.getString(R.string.plan_trip_leg_bicycle, legItem.getDuration(), BKKUtils.formatDistance(legItem.getDistance())));
                }
                break;
            case 13:
                bindWaitWarning(c, holder, legItem, nextWait);
                icon.setText(DesignUtil.createIconText(c, legItem.getIconResource()));
                icon.setContentDescription("\u00A0"); // non breakable space
                text.setText(c.getString(R.string.plan_trip_leg_walk_bike, legItem.getDuration(), BKKUtils.formatDistance(legItem.getDistance())));
                break;
            case 2:
                bindWaitWarning(c, holder, legItem, nextWait);
                icon.setText(DesignUtil.createIconText(c, legItem.getIconResource()));
                // Unlike the other non-route branches, this one gives the icon a real content
                // description taken from the item's resource id.
                icon.setContentDescription(c.getString(legItem.getIconContentDescription()));
                if (legItem.getTransferDuration() > 0) {
                    text.setText(c.getString(R.string.plan_trip_leg_pathway_transfer, legItem.getDuration(), legItem.getTransferDuration()));
                } else {
                    text.setText(c.getString(R.string.plan_trip_leg_pathway, legItem.getDuration()));
                }
                break;
        }
    }

    /**
     * Binds one place row. Interlined places that are not intermediate stops are collapsed and the
     * method returns early. Every other row is restored to full visibility first, because a
     * recycled holder may still be collapsed from an earlier bind.
     */
    public static void bindPlace(Context c, PlaceItineraryViewHolder holder, TransitItinerary.PlaceLegRenderItem placeItem, boolean fromCurrentLocation, boolean toCurrentLocation) {
        final boolean isConciatedWithPreviousLeg = placeItem.isInterlineWithPreviousLeg() && !placeItem.isIntermediateStop();

        if (isConciatedWithPreviousLeg) {
            // The collapsed form hides every text field and the stop icon and removes all padding,
            // so the row takes almost no height.
            holder.binding.container.setPadding(0,0,0,0);
            holder.binding.stopIcon.setVisibility(View.GONE);
            holder.binding.name.setVisibility(View.GONE);
            holder.binding.subname.setVisibility(View.GONE);
            holder.binding.lineDatetime.setVisibility(View.GONE);
            holder.binding.platformNumber.setVisibility(View.GONE);
            return;
        }

        // Intermediate stops show their time in the small field and other places in the large one.
        // Which of the two is visible is set near the end of the method.
        if (placeItem.isIntermediateStop()) {
            holder.binding.smalltime.setText(DateUtils.formatDateTime(c, placeItem.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME));
        } else {
            holder.binding.time.setText(DateUtils.formatDateTime(c, placeItem.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME));
        }
        // The date is abbreviated and has no year. It is shown only when the item asks for it,
        // further down.
        holder.binding.date.setText(DateUtils.formatDateTime(c, placeItem.getTime().getTime(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR));

        int pad = (int) c.getResources().getDimension(R.dimen.common_drawable_spacing);
        holder.binding.container.setPadding(pad, pad, pad, pad);
        holder.binding.stopIcon.setVisibility(View.VISIBLE);
        holder.binding.name.setVisibility(View.VISIBLE);
        holder.binding.subname.setVisibility(View.VISIBLE);
        holder.binding.lineDatetime.setVisibility(View.VISIBLE);
        holder.binding.linePlatform.setVisibility(View.VISIBLE);
        holder.binding.platformNumber.setVisibility(View.VISIBLE);
        // icon
        if (placeItem.isFrom()) {
            holder.binding.stopIcon.setImageResource(fromCurrentLocation ? R.drawable.icon_here_i_am_22dp : R.drawable.a_origin_22dp);
        } else if (placeItem.isTo()) {
            holder.binding.stopIcon.setImageResource(toCurrentLocation ? R.drawable.icon_here_i_am_22dp : R.drawable.b_destination_22dp);
        } else if (placeItem.getTicketingLocation() != null) {
            holder.binding.stopIcon.setImageResource(placeItem.getTicketingLocation().getIconImageResource(true));
        } else if (placeItem.getStopRoute() != null) {
            // The negated intermediate-stop flag is passed as the first boolean, so intermediate
            // stops get a different stop icon from boarding and alighting stops.
            holder.binding.stopIcon.setImageBitmap(DrawableUtils.createStopIcon(c, placeItem.getStop(), placeItem.getStopRoute(), !placeItem.isIntermediateStop(), false, false, false));
        } else {
            holder.binding.stopIcon.setImageBitmap(DrawableUtils.createStopIconFromColors(c, Collections.singletonList(ContextCompat.getColor(c, R.color.entrance_color)), true, 0.0f, false, false));
        }
        // Name
        if (placeItem.isWalkBike()) {
            holder.binding.name.setText(c.getString(R.string.plan_trip_walk_bike));
        } else if (placeItem.isUnWalkBike()) {
            holder.binding.name.setText(c.getString(R.string.plan_trip_unwalk_bike));
        } else if (placeItem.isEntrance()) {
           holder.binding.name.setText(c.getString(R.string.place_format_entrance, placeItem.getName()));
        } else if (placeItem.isExit()) {
            holder.binding.name.setText(c.getString(R.string.place_format_exit, placeItem.getName()));
        } else if (placeItem.getStop() != null) {
            holder.binding.name.setText(placeItem.getStop().getName());
        } else {
            holder.binding.name.setText(placeItem.getName());
        }
        // subname -- FROM/TO mellett megy a bike_rental és hasonló célú plusz infó
        if (FlavorConstants.DEFAULT_BOOLEAN) {
            if (placeItem.isInterlineWithPreviousLeg()) {
                holder.binding.linePlatform.setVisibility(View.GONE);
            } else {
                if (!placeItem.getPlatformCode().equals("")) {
                    holder.binding.linePlatform.setVisibility(View.VISIBLE);
                    holder.binding.platformNumber.setText(placeItem.getPlatformCode());
                } else {
                    holder.binding.linePlatform.setVisibility(View.GONE);
                }
            }
        } else {
            holder.binding.linePlatform.setVisibility(View.GONE);
        }
        // A ticketing label replaces any other sub-name. Otherwise drop-off wins over pick-up, but
        // the transit-bike check is a separate if and overrides both. Example: an item that is
        // both a rental pick-up and a transit-bike board shows only the transit-bike text.
        if (placeItem.getTicketingLocation() != null) {
            holder.binding.subname.setText(DesignUtil.getTicketingLabel(c, placeItem.getTicketingLocation()));
        } else {
            String subName = null;
            if (placeItem.isRentalDropOff()) subName = c.getString(R.string.plan_trip_rental_drop_off);
            else if (placeItem.isRentalPickUp()) subName = c.getString(R.string.plan_trip_rental_pick_up);
            if (placeItem.isTransitBikeBoard()) subName = c.getString(R.string.plan_trip_transit_bike);
            if (subName != null) {
                if (placeItem.getSubName() == null) {
                    holder.binding.subname.setText(subName);
                } else {
                    // When the item has its own sub-name, the derived label goes on a second line
                    // beneath it.
                    holder.binding.subname.setText(placeItem.getSubName() + "\n" + subName);
                }
            } else {
                holder.binding.subname.setText(placeItem.getSubName());
            }
        }

        holder.binding.time.setVisibility(placeItem.isIntermediateStop() ? View.GONE : View.VISIBLE);
        holder.binding.smalltime.setVisibility(placeItem.isIntermediateStop() ? View.VISIBLE : View.GONE);
        holder.binding.date.setVisibility(placeItem.isShowDate() ? View.VISIBLE : View.GONE);
        // Rows that reach this point always satisfy this condition, because the collapsed case has
        // already returned. Name visibility follows the item's name, and sub-name visibility
        // follows whatever text was just set.
        if (!placeItem.isInterlineWithPreviousLeg() || placeItem.isIntermediateStop()) {
            holder.binding.name.setVisibility(TextUtils.isEmpty(placeItem.getName()) ? View.GONE : View.VISIBLE);
            holder.binding.subname.setVisibility(!TextUtils.isEmpty(holder.binding.subname.getText()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the exact strings "long" and "short" show the warning, with the timer or flash icon
     * respectively. Any other value, null included, leaves the layout unchanged, so callers must
     * hide it first, as bindLeg does. The constant-first equals call makes null input harmless.
     */
    public static void bindWaitWarning(Context c, LegItineraryViewHolder holder, TransitItinerary.LegLegRenderItem legItem, String nextWait) {
        if ("long".equals(nextWait)) {
            holder.binding.waitTimeAlertLayout.setVisibility(View.VISIBLE);
            holder.binding.waitTimeAlertText.setText(c.getText(R.string.itinerary_too_long_wait));
            holder.binding.waitTimeAlertIcon.setImageResource(R.drawable.ic_timer_22dp);
        } else if ("short".equals(nextWait)) {
            holder.binding.waitTimeAlertLayout.setVisibility(View.VISIBLE);
            holder.binding.waitTimeAlertText.setText(c.getText(R.string.itinerary_too_short_wait));
            holder.binding.waitTimeAlertIcon.setImageResource(R.drawable.ic_flash_22dp);
        }
    }

    /**
     * Returns the wait value of the first leg item after the given position, not of the item at
     * that position. Example: for items [place, leg, place, stops, leg] and position 1, it checks
     * indices 2, 3 and 4 and returns the wait of the leg at 4. It returns null when no later leg
     * exists. The loop condition stops the scan at the first match.
     */
    public final String getNextLegWait(int position) {
        TransitItinerary.LegLegRenderItem leg = null;
        for (int i = position + 1; i < items.size() && leg == null; i++) {
            if (items.get(i) instanceof TransitItinerary.LegLegRenderItem)
                leg = (TransitItinerary.LegLegRenderItem) items.get(i);
        }
        return leg != null ? leg.getWait() : null;
    }

    /**
     * Swaps in the new list by reference and triggers a full rebind. No per-item change animations
     * are produced.
     */
    public void setItems(List<TransitItinerary.LegRenderItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // view types: 0 place, 1 alert, 2 leg, 3 intermediate stops
        switch (items.get(position).getLegTypeForRendering()) {
            case 91:
                return 1;
            case 92:
                return 0;
            case 93:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        final TransitItinerary.LegRenderItem itemObject = items.get(position);

        // Each branch recomputes the view type and casts both the holder and the item. If an
        // item's class does not match the type its rendering code maps to, the cast throws
        // ClassCastException.
        if (getItemViewType(position) == 0) {
            PlaceItineraryViewHolder typedHolder = (PlaceItineraryViewHolder) holder;
            TransitItinerary.PlaceLegRenderItem placeItem = (TransitItinerary.PlaceLegRenderItem) itemObject;
            bindPlace(context, typedHolder, placeItem, fromCurrentLocation, toCurrentLocation);
        }

        if (getItemViewType(position) == 2) {
            LegItineraryViewHolder typedHolder = (LegItineraryViewHolder) holder;
            TransitItinerary.LegLegRenderItem legItem = (TransitItinerary.LegLegRenderItem) itemObject;
            // The look-ahead runs on every leg bind, so its cost grows with the distance to the
            // next leg.
            final String nextWait = getNextLegWait(position);
            bindLeg(context, typedHolder, legItem, nextWait);
        }

        if (getItemViewType(position) == 1) {
            AlertItineraryViewHolder typedHolder = (AlertItineraryViewHolder) holder;
            TransitItinerary.AlertLegRenderItem alertItem = (TransitItinerary.AlertLegRenderItem) itemObject;
            bindAlert(context, typedHolder, alertItem);
        }

        if (getItemViewType(position) == 3) {
            IntermediateStopsItineraryViewHolder typedHolder = (IntermediateStopsItineraryViewHolder) holder;
            TransitItinerary.IntermediateStopsLegRenderItem intermediateStopsLegRenderItem = (TransitItinerary.IntermediateStopsLegRenderItem) itemObject;
            bindIntermediateStops(context, typedHolder, intermediateStopsLegRenderItem);
        }

        // The listener is set again on every bind. A recycled view therefore reports the item it
        // currently shows, not the one it was created for.
        holder.itemView.setOnClickListener(view -> {
            dispatchItemClick(itemObject, view);
        });
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each binding is inflated with attachToRoot false, since RecyclerView attaches the row
        // itself. The default case matches the fallback in getItemViewType.
        switch (viewType) {
            case 0:
                return new PlaceItineraryViewHolder(RowItineraryItemPlaceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 1:
                return new AlertItineraryViewHolder(RowItineraryItemAlertBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 2:
                return new LegItineraryViewHolder(RowItineraryItemLegBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 3:
            default:
                return new IntermediateStopsItineraryViewHolder(RowItineraryItemIntermediateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    /**
     * Reads straight from the shared list. Positions outside the list throw, as List.get does.
     */
    public TransitItinerary.LegRenderItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TransitItinerary.LegRenderItem> getItems() {
        return items;
    }

    /**
     * Builds a vertical stack with an optional place row above an optional leg row. A null
     * argument omits that row, and two nulls give an empty layout.
     */
    public static View createRowView(Context c, TransitItinerary.PlaceLegRenderItem placeLegRenderItem, TransitItinerary.LegLegRenderItem legLegRenderItem) {
        LinearLayout s = new LinearLayout(c);
        s.setOrientation(LinearLayout.VERTICAL);

        if (placeLegRenderItem != null) {
            // Inflating with a null parent leaves no layout params, so wrap-content params with
            // zero weight are set explicitly before the row is added.
            final View placeRow = View.inflate(c, R.layout.row_itinerary_item_place, null);
            placeRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
            final PlaceItineraryViewHolder holder = placeRow.getTag() != null ? (PlaceItineraryViewHolder) placeRow.getTag() : new PlaceItineraryViewHolder(RowItineraryItemPlaceBinding.bind(placeRow));
            // Passing false for both flags means origin and destination always get the A and B
            // icons here, never the current-location icon.
            bindPlace(c, holder, placeLegRenderItem, false, false);
            // Once bindPlace has filled the row, the time and date fields are start-aligned and
            // the line icon is hidden for this standalone layout.
            holder.binding.time.setGravity(Gravity.START);
            holder.binding.smalltime.setGravity(Gravity.START);
            holder.binding.date.setGravity(Gravity.START);
            holder.binding.lineIcon.setVisibility(View.GONE);
            s.addView(placeRow);
        }
        if (legLegRenderItem != null) {
            final View legRow = View.inflate(c, R.layout.row_itinerary_item_leg, null);
            legRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
            final LegItineraryViewHolder holder = legRow.getTag() != null ? (LegItineraryViewHolder) legRow.getTag() : new LegItineraryViewHolder(RowItineraryItemLegBinding.bind(legRow));
            // A null wait is passed, so no wait warning appears in this standalone row.
            bindLeg(c, holder, legLegRenderItem, null);
            s.addView(legRow);
        }
        return s;
    }

}
