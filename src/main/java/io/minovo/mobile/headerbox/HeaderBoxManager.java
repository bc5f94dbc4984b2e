/*
 * Builds and rebinds the header box at the top of a screen from the current BaseContext.
 * setContext swaps the context and either hides the box or calls updateHeader; updateHeader also
 * runs on refresh and on every content update, because the constructor adds this manager to
 * BaseContext's shared listener list. updateHeader inflates a new layout and resets the outer
 * margins only when the header type changes, then calls the binder for that type and finally binds
 * alerts. Action buttons forward to the HeaderBoxClickListener, while trip planner rows call the
 * context's own TripPlannerHeaderBoxClickListener.
 */
package io.minovo.mobile.headerbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.adapters.TripPlanOverviewListAdapter;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitTrip;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.RouteVariantContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.databinding.HeaderBoxTriprouteBinding;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.widgets.Place;
import io.minovo.mobile.widgets.ToggleImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeaderBoxManager implements ContentUpdateListener {

    public final Context androidContext;
    public final ViewGroup outerContainer;
    /**
     * Holds the inflated header layout as its only child; bindTripRoute and same-type updates read
     * it back with getChildAt(0).
     */
    public final ViewGroup boxContainer;
    public final HeaderBoxClickListener listener;

    /**
     * Context the header is drawn for; replaced by setContext and read by every bind method.
     */
    public BaseContext boxContext;
    /**
     * Type of the layout now inflated in boxContainer; it starts null, so the first update with a
     * non-null type inflates.
     */
    public HeaderBoxType currentType;

    public HeaderBoxManager(
            Context androidContext,
            HeaderBoxClickListener listener,
            ViewGroup outerContainer,
            BaseContext baseContext
    ) {
        this.androidContext = androidContext;
        this.listener = listener;
        this.outerContainer = outerContainer;
        this.boxContext = baseContext;
        // The list is static and shared, so updates reported through it reach this manager
        // whichever context is current.
        BaseContext.contentUpdateListeners.add(this);
        // outerContainer must already contain a view with this id; it is looked up once.
        this.boxContainer = this.outerContainer.findViewById(R.id.header_layout_container);
    }

    /**
     * Private handlers adapt View click method references to the listener's no-argument calls.
     */
    private void onTripPlanClick(View view) {
        listener.onTripPlanClick();
    }

    private void onSearchClick(View view) {
        listener.onSearchClick();
    }

    private void onRefreshClick(View view) {
        listener.onRefreshClick();
    }

    private void onFavorClick(View view) {
        listener.onFavorClick();
    }

    private void onUnfavorClick(View view) {
        listener.onFavorClick();
    }

    private void onAlertClick(View view) {
        listener.onAlertClick();
    }

    /**
     * Takes the planning context as an argument so the lambda in bindTripPlanner calls it with the
     * context captured at bind time.
     */
    public static void swapPlaces(TripPlanningContext boxContext, View view) {
        boxContext.getHeaderBoxClickListener().onSwapClick();
    }

    public static void handlePlaceClick(TripPlannerHeaderBoxClickListener listener, boolean isFrom, View view) {
        listener.onPlaceClick(isFrom);
    }

    public static void handleFavorChanged(TripPlannerHeaderBoxClickListener listener, boolean isFrom, ToggleImageButton btn, boolean checked) {
        listener.onFavorChanged(isFrom, checked);
    }

    /**
     * The icon shows the opposite action: a checked button gets the unfavorite icon, an unchecked
     * one the favorite icon.
     */
    public final void updateFavorIcon(ToggleImageButton favorBtn) {
        favorBtn.setImageResource(
                favorBtn.isChecked()
                        ? R.drawable.ic_menu_unfavorite_mtrl_alpha
                        : R.drawable.ic_menu_favorite_mtrl_alpha);
    }

    public static void handleCancelClick(TripPlannerHeaderBoxClickListener listener, boolean isFrom, View view) {
        listener.onCancelClick(isFrom);
    }

    /**
     * Layouts without an alert container skip alerts; otherwise old rows are removed first, so
     * binding on every update never duplicates them.
     */
    public final void bindAlerts(View headerView) {
        View alertContainer = headerView.findViewById(R.id.alert_container);

        if (alertContainer == null) {
            return;
        }

        // A context whose alerts are not loaded yet (traffic changes) hands back null.
        List<TransitAlert> alerts = boxContext.getAlerts();

        ViewGroup alertList = headerView.findViewById(R.id.alert_list);
        alertList.removeAllViews();

        if (alerts == null || alerts.isEmpty()) {
            alertContainer.setVisibility(View.GONE);
            return;
        }

        alertContainer.setVisibility(View.VISIBLE);
        // A tap anywhere in the alert container goes to onAlertClick.
        alertContainer.setOnClickListener(this::onAlertClick);

        for (TransitAlert alert : alerts) {
            // With attachToRoot true the call returns the parent, not the new row, so the row is
            // taken as the last child to set its title in the app's locale.
            LayoutInflater.from(alertList.getContext()).inflate(
                    R.layout.component_header_alert,
                    alertList,
                    true
            );
            ((TextView) alertList.getChildAt(alertList.getChildCount() - 1).findViewById(R.id.alert_title))
                    .setText(alert.getHeader(App.getInstance().getLocaleId()));
        }

    }

    /**
     * Binder for DEFAULT and TRIP_ROUTE headers: subtitle, both action buttons with their
     * dividers, then either the title or, for TRIP_ROUTE, the route badge.
     */
    public final void bindHeader(View view, HeaderBoxType headerBoxType) {
        // BINDING
        TextView subtitle = view.findViewById(R.id.header_subtitle);
        ImageButton leftBtn = view.findViewById(R.id.left_button);
        ImageButton rightBtn = view.findViewById(R.id.right_button);

        View leftDivider = view.findViewById(R.id.left_divider);
        View rightDivider = view.findViewById(R.id.right_divider);

        // CONFIGURING
        CharSequence headerSubtitle = boxContext.getHeaderSubtitle(androidContext);

        // getHeaderSubtitle must not return null, since its length is read; an empty subtitle
        // hides the view.
        if (headerSubtitle.length() == 0) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(headerSubtitle);
            subtitle.setContentDescription(headerSubtitle);
        }

        HeaderBoxItem leftItem = boxContext.getLeftHeaderItem();
        HeaderBoxItem rightItem = boxContext.getRightHeaderItem();

        // A null item from the context hides the button together with its divider.
        bindActionButton(leftItem, leftBtn, leftDivider);
        bindActionButton(rightItem, rightBtn, rightDivider);

        // no title for trip route view
        if (headerBoxType == HeaderBoxType.TRIP_ROUTE) {
            bindTripRoute();
        } else {
            bindTitle(view);
        }
    }

    /**
     * A non-null title hides the logo and shows the title container; a null title shows the logo
     * and hides the title container.
     */
    public final void bindTitle(View headerView) {
        ViewGroup logoViewContainer = headerView.findViewById(R.id.title_logo_container);
        ViewGroup titleContainer = headerView.findViewById(R.id.title_container);

        TextView headerTitleView = headerView.findViewById(R.id.header_title);

        CharSequence contentDescription = boxContext.getHeaderTitleDescription(androidContext);
        CharSequence headerTitle = boxContext.getHeaderTitle(androidContext);

        if (headerTitle != null) {
            logoViewContainer.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);
            headerTitleView.setText(headerTitle);
            headerTitleView.setContentDescription(contentDescription);
            headerTitleView.setSelected(true);
        } else {
            logoViewContainer.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the context is an ItineraryContext and a view exists; otherwise it
     * creates a fresh layout manager and adapter on each update.
     */
    public final void bindItinerary(View view) {
        if (!(boxContext instanceof ItineraryContext) || view == null) {
            return;
        }

        ItineraryContext itineraryContext = (ItineraryContext) boxContext;

        RecyclerView patternList = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(androidContext);
        patternList.setLayoutManager(layoutManager);

        TripPlanOverviewListAdapter listAdapter = new TripPlanOverviewListAdapter(
                androidContext,
                null,
                itineraryContext.usesPatterns(),
                itineraryContext.getPatternIndex(),
                false
        );

        // The list holds exactly one entry, the itinerary findCurrentItinerary returns.
        listAdapter.setItineraries(new ArrayList<>(Collections.singletonList(itineraryContext.findCurrentItinerary())));
        patternList.setAdapter(listAdapter);
    }

    /**
     * The onboard header binds only a right button, without a divider.
     */
    public final void bindOnboard(View view) {
        ImageButton rightBtn = view.findViewById(R.id.right_button);

        bindActionButton(boxContext.getRightHeaderItem(), rightBtn, null);
    }

    /**
     * Each call resets visibility, icon, description, click handler, background and tint, because
     * updates of the same type reuse the button from the last bind.
     */
    public final void bindActionButton(@Nullable HeaderBoxItem item, @NonNull ImageButton button, @Nullable View divider) {
        if (item == null) {
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            button.setVisibility(View.GONE);
            return;
        }

        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }

        button.setVisibility(View.VISIBLE);

        // Default look is the theme's selectableItemBackground with a theme_color_3 tint;
        // TRIP_PLAN switches to a theme_color_3 background with a white icon.
        TypedValue outValue = new TypedValue();
        androidContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        int selectableResource = outValue.resourceId;
        int textResId = R.color.theme_color_3;

        switch (item) {
            case SEARCH:
                button.setImageResource(R.drawable.ic_menu_search);
                button.setContentDescription(androidContext.getString(R.string.action_search));
                button.setOnClickListener(this::onSearchClick);
                break;
            case REFRESH:
                button.setImageResource(R.drawable.ic_menu_refresh_mtrl_alpha);
                button.setContentDescription(androidContext.getString(R.string.refresh));
                button.setOnClickListener(this::onRefreshClick);
                break;
            case TRIP_PLAN:
                button.setImageResource(R.drawable.ic_menu_tripplanner);
                button.setContentDescription(androidContext.getString(R.string.main_menu_directions));
                button.setOnClickListener(this::onTripPlanClick);
                textResId = R.color.white;
                selectableResource = R.color.theme_color_3;
                break;
            case FAVOR:
                button.setImageResource(R.drawable.ic_menu_favorite_mtrl_alpha);
                button.setContentDescription(androidContext.getString(R.string.favor_item));
                button.setOnClickListener(this::onFavorClick);
                break;
            case UNFAVOR:
                button.setImageResource(R.drawable.ic_menu_unfavorite_mtrl_alpha);
                button.setContentDescription(androidContext.getString(R.string.defavor_item));
                button.setOnClickListener(this::onUnfavorClick);
                break;
            default:
                break;
        }

        button.setBackgroundResource(selectableResource);
        button.setImageTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(
                        androidContext.getResources(),
                        textResId,
                        androidContext.getTheme()
                )));
    }

    /**
     * Only for a TripPlanningContext with a view: wires the swap button, then binds the origin row
     * and the destination row.
     */
    public final void bindTripPlanner(View view) {
        if (!(boxContext instanceof TripPlanningContext)) {
            return;
        }

        if (view == null) {
            return;
        }

        TripPlanningContext tripPlanningContext = (TripPlanningContext) boxContext;

        ImageButton swapButton = view.findViewById(R.id.btn_swap);
        swapButton.setOnClickListener((v) -> swapPlaces(tripPlanningContext, v));

        View fromContainer = view.findViewById(R.id.from_container);
        View toContainer = view.findViewById(R.id.to_container);

        bindPlaceRow(tripPlanningContext, true, fromContainer);
        bindPlaceRow(tripPlanningContext, false, toContainer);
    }

    /**
     * Reads the trip route layout from boxContainer's first child, so it relies on updateHeader
     * having inflated the TRIP_ROUTE layout.
     */
    public final void bindTripRoute() {
        HeaderBoxTriprouteBinding binding = HeaderBoxTriprouteBinding.bind(boxContainer.getChildAt(0));

        String headSign;
        List routes;
        boolean origin = false;

        // A trip or route variant supplies its route, its headsign and origin true; a route
        // supplies itself with an empty headsign.
        if (boxContext instanceof TripContext) {
            TransitTrip trip = ((TripContext) boxContext).getTrip();
            if (trip == null) {
                // A trip not loaded yet leaves the badge unbound until a later update.
                return;
            }

            routes = Collections.singletonList(trip.getRoute());
            headSign = trip.getTripHeadsign();
            origin = true;

        } else if (boxContext instanceof RouteContext) {
            // a route opened by its id alone is bound once it has loaded, as a trip is
            if (((RouteContext) boxContext).getRoute() == null) {
                return;
            }
            routes = Collections.singletonList(((RouteContext) boxContext).getRoute());
            headSign = "";
        } else if (boxContext instanceof RouteVariantContext) {
            RouteVariantContext context = (RouteVariantContext) boxContext;
            routes = Collections.singletonList(context.getCurrentVariant().getRoute());
            headSign = context.getCurrentVariant().getHeadsign();
            origin = true;

        } else {
            // Any other context type leaves the badge unbound.
            return;
        }

        binding.routeContainer.setRoute(
                headSign,
                routes,
                false,
                false,
                false,
                origin,
                false,
                false
        );
    }

    /**
     * Each content update rebinds the current header, re-inflating only if the header type
     * changed.
     */
    @Override
    public void onContentUpdated() {
        updateHeader();
    }

    /**
     * Takes the first of name, subname, coordinates and the current-position label; with
     * forceAsCurrent set and no name or subname it returns "" and never falls back to coordinates
     * or the label.
     */
    public final String describePlace(Place place, boolean forceAsCurrent) {
        String placeSubtitle = "";
        if (place.getName() != null) {
            placeSubtitle = place.getName();
        } else if (place.getSubName() != null) {
            placeSubtitle = place.getSubName();
        } else if (!forceAsCurrent) {
            // Coordinates are used only for a place that is not the current location; a place with
            // neither coordinates nor the current-location flag gives "".
            if (place.getCoords() != null && !place.isCurrentLocation()) {
                placeSubtitle = place.getCoords().toString();
            } else if (place.isCurrentLocation()) {
                placeSubtitle = androidContext.getString(R.string.current_position);
            }
        }

        return placeSubtitle;
    }

    public final void updateHeader() {
        View view = null;

        HeaderBoxType newHeaderType = boxContext.getHeaderBoxType();

        // Inflating only on a type change keeps the existing views across updates of the same
        // type.
        if (currentType != newHeaderType) {
            currentType = newHeaderType;
            boxContainer.removeAllViews();

            // Dimensions are truncated to whole pixels; the outer container's layout params must
            // be MarginLayoutParams.
            int topMargin = (int) androidContext.getResources().getDimension(currentType.marginTopRes);
            int startMargin = (int) androidContext.getResources().getDimension(currentType.marginStartRes);
            int endMargin = (int) androidContext.getResources().getDimension(currentType.marginEndRes);
            int bottomMargin = (int) androidContext.getResources().getDimension(currentType.marginBottomRes);

            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) outerContainer.getLayoutParams();
            params.setMargins(startMargin, topMargin, endMargin, bottomMargin);
            outerContainer.setLayoutParams(params);

            // Inflating with attachToRoot true returns boxContainer itself rather than the header
            // root, so the binders look up ids inside the container.
            view = LayoutInflater.from(boxContainer.getContext())
                    .inflate(currentType.layoutRes, boxContainer, true);
        } else {
            // Same type: the header root from the last inflation is reused and only rebound.
            view = boxContainer.getChildAt(0);
        }

        // TRIP_PLANNER, ITINERARY and ONBOARD have their own binders; DEFAULT and TRIP_ROUTE go
        // through bindHeader.
        switch (currentType) {
            case TRIP_PLANNER:
                bindTripPlanner(view);
                break;
            case ITINERARY:
                bindItinerary(view);
                break;
            case ONBOARD:
                bindOnboard(view);
                break;
            default:
                bindHeader(view, currentType);
                break;
        }

        // Alerts are bound after every header type; bindAlerts returns early for layouts without
        // an alert container.
        bindAlerts(view);
    }

    /**
     * Binds one planner row, from getFromPlace for the origin and getToPlace for the destination.
     */
    public final void bindPlaceRow(@NonNull TripPlanningContext boxContext, boolean origin, View view) {
        View container = view.findViewById(R.id.place_container);
        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        ImageButton cancelButton = view.findViewById(R.id.btn_cancel);
        ToggleImageButton favorButton = view.findViewById(R.id.btn_favor);

        Place thisPlace = origin ? boxContext.getFromPlace() : boxContext.getToPlace();
        // The destination is forced when both ends are the current location, so only the origin
        // shows the current-position label and the destination stays blank unless it has a name.
        String placeTitle = describePlace(thisPlace, !origin && boxContext.getFromPlace().isCurrentLocation() && boxContext.getToPlace().isCurrentLocation());

        title.setText(placeTitle);
        subtitle.setText(origin ? R.string.plan_trip_from : R.string.plan_trip_to);

        Drawable icon = ResourcesCompat.getDrawable(
                androidContext.getResources(),
                origin ? R.drawable.ic_baseline_my_location_10 : R.drawable.ic_baseline_location_on_10,
                null
        );

        subtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(icon,null, null,null);

        TripPlannerHeaderBoxClickListener eventListener = boxContext.getHeaderBoxClickListener();
        container.setOnClickListener(v -> handlePlaceClick(eventListener, origin, v));

        // A place with coordinates or a place id counts as set, shows the cancel button and takes
        // its favourite state from a lookup by coordinates; an empty place hides cancel but keeps
        // its space.
        if (thisPlace.getCoords() != null || thisPlace.getPlaceId() != null) {
            favorButton.setCheckedState(FavoritesManager.getInstance().containsPlace(thisPlace.getCoords()), false);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(v -> handleCancelClick(eventListener, origin, v));
        } else {
            favorButton.setCheckedState(false, false);
            cancelButton.setVisibility(View.INVISIBLE);
        }

        // Favouriting needs coordinates and is disabled for the current location.
        boolean isFavable = !thisPlace.isCurrentLocation() && thisPlace.getCoords() != null;
        favorButton.setEnabled(isFavable);

        favorButton.setOnCheckedChangeListener((btn, checked) ->
                handleFavorChanged(eventListener, origin, btn, checked)
        );
        // The icon follows the checked state set above.
        updateFavorIcon(favorButton);
    }

    /**
     * A context without a header only hides the box, so the previous header views and currentType
     * stay until a context with a header arrives.
     */
    public void setContext(BaseContext newContext) {
        boxContext = newContext;
        if (!boxContext.hasHeaderBox()) {
            boxContainer.setVisibility(View.GONE);
        } else {
            boxContainer.setVisibility(View.VISIBLE);

            updateHeader();
        }
    }

    /**
     * Rebinds the current context's header, the same work a content update triggers.
     */
    public void refresh() {
        updateHeader();
    }
}
