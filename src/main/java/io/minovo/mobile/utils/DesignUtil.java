package io.minovo.mobile.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.adapters.LongDistanceItinerarySummaryVehiclesAdapter;
import io.minovo.mobile.adapters.NearbyRoutesListAdapter;
import io.minovo.mobile.adapters.viewholders.LongDistanceItineraryViewHolder;
import io.minovo.mobile.adapters.viewholders.ShortDistanceItineraryViewHolder;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitArrivalDepartureStopTime;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitStopTime;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitTrip;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitDisplayedLeg;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.api.model.places.AbstractPlace;
import io.minovo.mobile.api.model.places.BKKPlace;
import io.minovo.mobile.api.model.places.OSMPlace;
import io.minovo.mobile.api.model.places.OTPPlace;
import io.minovo.mobile.databinding.InfowindowVehicleBinding;
import io.minovo.mobile.databinding.RowAlertBinding;
import io.minovo.mobile.databinding.RowAlertCardBinding;
import io.minovo.mobile.databinding.RowItineraryFromtoBinding;
import io.minovo.mobile.databinding.RowRouteBinding;
import io.minovo.mobile.databinding.RowStopslistItemBinding;
import io.minovo.mobile.elements.RouteGroup;
import io.minovo.mobile.elements.RouteGroupList;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.spans.BaselineShiftSpan;
import io.minovo.mobile.spans.CenteredImageSpan;
import io.minovo.mobile.spans.RouteBadgeSpan;
import io.minovo.mobile.spans.RouteCircleSpan;
import io.minovo.mobile.widgets.DisabledRecyclerView;
import io.minovo.mobile.widgets.RouteView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Has no instance state and every member is static, so the layout fields are process-wide: the
 * most recent configureLayout or setScaleFactor call applies to every later caller.
 */
public class DesignUtil {

    /**
     * Starts at 1 so that wrapModulo and setViewWidth never take a remainder by zero before
     * configureLayout has run.
     */
    public static int widthUnit = 1;
    /**
     * Divisor used by scaleDimension to turn raw sizes into scaled floats; starts at 1 so
     * unconfigured sizes pass through unchanged.
     */
    public static int scaleFactor = 1;

    /**
     * Horizontal margin read by updateOverflowCount, which subtracts three of it from the overflow
     * badge's screen x when sizing the lower connector line.
     */
    public static int itemMargin = 0;
    /**
     * Gap between summary items; alignSummaryItems subtracts half of it so each connector line
     * stops just short of an item's centre.
     */
    public static int itemGap = 0;

    /**
     * One handler instance is shared by every buildAlertText call and is passed to fromHtml for
     * tags that the framework's Html parser does not handle itself.
     */
    public static Html.TagHandler tagHandler = new MyTagHandler();

    /**
     * Sets the three layout numbers together; callers should run this before any summary alignment
     * or alert image decoding, since those read the fields directly.
     */
    public static void configureLayout(int itemMargin_, int widthUnit_, int itemGap_) {
        itemMargin = itemMargin_;
        // A zero unit is replaced by 1, because widthUnit is later used as the right operand of %
        // and as an upper bound on image width.
        widthUnit = widthUnit_ == 0 ? 1 : widthUnit_;
        itemGap = itemGap_;
    }

    public static void setScaleFactor(int scaleFactor_) {
        scaleFactor = scaleFactor_;
    }

    public static int getWidthUnit() {
        return widthUnit;
    }

    public static int getSecondaryTextColor(Context context) {
        TypedValue tv = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // With resolveRefs true, the attribute is followed through references before tv.data is
        // read. A colour state list resolves to its resource, whose default colour is taken.
        theme.resolveAttribute(android.R.attr.textColorSecondary, tv, true);
        // A non-zero resourceId means the attribute resolved to a colour resource, which
        // ContextCompat reads against this context's theme; a literal colour leaves resourceId at
        // 0 and its packed ARGB value in tv.data.
        return tv.resourceId != 0 ? ContextCompat.getColor(context, tv.resourceId) : tv.data;
    }

    /**
     * Wraps x into the range 0 to widthUnit - 1. Java's % keeps the sign of the dividend, so a
     * negative remainder is shifted up by one unit: with widthUnit 1080, x = -100 gives -100 and
     * then 980, while x = 2200 gives 40.
     */
    public static int wrapModulo(int x) {
        int val = x % widthUnit;
        if (val < 0) {
            val += widthUnit;
        }
        return val;
    }

    /**
     * Float division, so 45 with scaleFactor 2 gives 22.5 rather than 22; a scaleFactor of 0
     * yields Infinity (or NaN for x = 0) instead of throwing.
     */
    public static float scaleDimension(int x) {
        return (float) x / (float) scaleFactor;
    }

    /**
     * Binds a trip into the shared row_route layout: the route label in row 0, the trip headsign
     * in row 1, and row 2 hidden. The large flag picks both the text size and whether the route is
     * drawn with the large badge form or the small label form.
     */
    public static View bindTripRow(Context context, TransitTrip transitTrip, View convertView, boolean large) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_route, null);
        }

        RowRouteBinding binding = RowRouteBinding.bind(convertView);

        TextView mainView = binding.routeName;
        mainView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(large ? R.dimen.text_size_route_line_large : R.dimen.text_size_route_line_small));
        // Both branches pass true as the destination flag, which reaches appendRouteBadges as
        // addArrow, so the label ends with the arrow icon that leads into the headsign shown below
        // it.
        mainView.setText(large
                ? buildRouteBadgeText(context, transitTrip.getRoute(), false, false, true)
                : buildRouteLabel(context, transitTrip.getRoute(), false, false, true, false));
        // The spoken description is built without wheelchair or uncertainty information,
        // independent of what the visual label shows.
        mainView.setContentDescription(buildRouteDescription(context, transitTrip.getRoute(), false, false, false));

        TextView row1 = binding.routeRow1;
        row1.setText(transitTrip.getTripHeadsign());
        row1.setVisibility(View.VISIBLE);

        TextView row2 = binding.routeRow2;
        row2.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Binds a route into row_route. isFixedSize selects the large text size and badge form, and
     * isUncertain is forwarded as the attention flag, which adds the attention overlay to the
     * vehicle icon.
     */
    public static View bindRouteView(Context context, TransitRoute transitRoute, boolean isUncertain, View convertView, boolean isFixedSize) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_route, null);
        }

        RowRouteBinding binding = RowRouteBinding.bind(convertView);

        TextView routeName = binding.routeName;
        TextView routeRow1 = binding.routeRow1;
        TextView routeRow2 = binding.routeRow2;

        routeName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(isFixedSize
                        ? R.dimen.text_size_route_line_large
                        : R.dimen.text_size_route_line_small));
        routeName.setText(isFixedSize
                ? buildRouteBadgeText(context, transitRoute, false, isUncertain, false)
                : buildRouteLabel(context, transitRoute, false, isUncertain, false, false));
        routeName.setContentDescription(buildRouteDescription(context, transitRoute, false, isUncertain, false));

        // The rows come from the long name when there is one; otherwise from the description,
        // which a " | " separator can split over two rows.
        if (transitRoute.getLongName() != null) {
            routeRow1.setText(transitRoute.getLongName());
            routeRow1.setVisibility(View.VISIBLE);

            routeRow2.setVisibility(View.GONE);
        } else if (transitRoute.getDescription() != null) {
            if (transitRoute.getDescription().contains(" | ")) {
                // The limit of 2 splits only at the first separator, so "A | B | C" gives "A" and
                // "B | C"; the contains check above guarantees that toks has two elements. The
                // pipe is escaped because split takes a regular expression.
                String[] toks = transitRoute.getDescription().split(" \\| ", 2);

                routeRow1.setVisibility(View.VISIBLE);
                routeRow2.setVisibility(View.VISIBLE);

                routeRow1.setText(toks[0]);
                routeRow2.setText(toks[1]);
            } else {
                routeRow1.setText(transitRoute.getDescription());
                routeRow1.setVisibility(View.VISIBLE);

                routeRow2.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Builds spoken text for a route. In the "hu" locale it reads as the name with its suffix
     * followed by the vehicle type; otherwise as the vehicle type text, then ", ", then the short
     * or long name. The wheelchair text, when asked for, comes after, followed by ", ".
     */
    public static StringBuilder buildRouteDescription(Context context, TransitRoute transitRoute, boolean isWheelchair, boolean isUncertain, boolean addDestination) {
        StringBuilder contentDescription = new StringBuilder();
        if (!appendHungarianRoute(context, transitRoute, contentDescription)) {
            contentDescription.append(context.getString(transitRoute.getIconDescriptionResource()));
            contentDescription.append(", ");
            contentDescription.append(transitRoute.getShortOrLongName());
        }

        if (isWheelchair) {
            contentDescription.append(context.getResources().getString(R.string.cd_wheelchair));
            contentDescription.append(", ");
        }

        return contentDescription;
    }

    /**
     * Appends the route name with its Hungarian suffix and vehicle type; only used with the "hu" locale.
     */
    public static boolean appendHungarianRoute(Context context, TransitRoute transitRoute, StringBuilder contentDescription) {
        // Returns false without writing anything when the locale is not "hu", which tells
        // buildRouteDescription to fall back to its own order. In "hu", a route named "7" is
        // written as "7", its suffix, a space and the vehicle type text.
        if (!"hu".equals(App.getInstance().getLocaleId())) {
            return false;
        }
        String routeName = transitRoute.getShortOrLongName();
        contentDescription.append(routeName);
        String suffix = getHungarianSuffix(routeName);
        if (suffix != null) {
            contentDescription.append(suffix);
        }
        contentDescription.append(" ");
        contentDescription.append(context.getString(transitRoute.getIconDescriptionResource()));
        return true;
    }

    /**
     * Returns the Hungarian suffix matching the last character of a route name,
     * an empty string for letters, or null if none applies.
     */
    public static String getHungarianSuffix(String routeName) {
        if (routeName != null && !routeName.isEmpty()) {
            // Only the last character decides the suffix, except for a final '0', where the
            // preceding digits are checked as well.
            char lastChar = routeName.charAt(routeName.length() - 1);
            switch (lastChar) {
                case '0':
                    if (routeName.length() <= 1) {
                        return "-\u00e1s";
                    }
                    // Round hundreds such as "200" or "1300" take "-as".
                    if (routeName.endsWith("100") || routeName.endsWith("200") || routeName.endsWith("300")
                            || routeName.endsWith("400") || routeName.endsWith("500") || routeName.endsWith("600")
                            || routeName.endsWith("700") || routeName.endsWith("800") || routeName.endsWith("900")) {
                        return "-as";
                    }
                    // The remaining tens are decided by the tens digit: "110" ends in "10" and
                    // gets "-es", while "30" gets "-as".
                    if (routeName.endsWith("10") || routeName.endsWith("40") || routeName.endsWith("50")
                            || routeName.endsWith("70") || routeName.endsWith("90")) {
                        return "-es";
                    }
                    if (routeName.endsWith("20") || routeName.endsWith("30") || routeName.endsWith("60")
                            || routeName.endsWith("80")) {
                        return "-as";
                    }
                    return "-\u00e1s";
                case '1':
                case '2':
                case '4':
                case '7':
                case '9':
                    return "-es";
                case '3':
                case '8':
                    return "-as";
                case '5':
                    return "-\u00f6s";
                case '6':
                    return "-os";
                // A final ASCII letter, as in "7E", returns the empty string, and anything else,
                // such as a trailing '-' or a non-ASCII letter, leaves the switch and returns
                // null. appendHungarianRoute appends nothing in either case.
                default:
                    if (lastChar >= 'A' && lastChar <= 'Z') {
                        return "";
                    }
                    if (lastChar >= 'a' && lastChar <= 'z') {
                        return "";
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Walks back from the end while characters are whitespace and returns the prefix up to the
     * last non-whitespace character. "abc \n\n" stops at index 2 and gives "abc"; an
     * all-whitespace input ends with i = -1 and gives an empty sequence. A null input gives "".
     */
    @NonNull
    public static CharSequence trimTrailing(final CharSequence text) {
        if (text == null) {
            return "";
        }

        int i = text.length();
        while (--i >= 0 && Character.isWhitespace(text.charAt(i))) {
            // Loop until we find first non white space
        }

        // subSequence is taken from the original CharSequence, so when the input is a Spanned
        // built by fromHtml, its spans come along and buildAlertText can cast the result back to
        // Spanned.
        return text.subSequence(0, i + 1);
    }

    @NonNull
    public static Spanned buildAlertText(final Context context, final TransitAlert transitAlert, final String localeId) {
        return (Spanned) trimTrailing(HtmlCompat.fromHtml(
                transitAlert.getHTML(localeId),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
                source -> decodeAlertImage(transitAlert, context, source),
                tagHandler
        ));
    }

    /**
     * Turns an img source into a drawable for fromHtml. Every failure path (null source, bad
     * base64, undecodable bytes) returns the transparent blank drawable instead of null, and the
     * two decode failures log the alert id.
     */
    public static Drawable decodeAlertImage(TransitAlert transitAlert, Context context, String source) {
        if (source == null) {
            return getBlankDrawable();
        }

        // Only the text after the last comma is decoded, so a data URI such as
        // "data:image/png;base64,XXXX" yields just the payload, and a source with no comma is
        // decoded whole.
        final String[] sourceSplit = source.split(",");
        final String base64Data = sourceSplit[sourceSplit.length - 1];

        final byte[] decodedString;
        try {
            decodedString = Base64.decode(base64Data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LogUtils.logWarning("AlertDialog", "Failed to parse image from alert: " + transitAlert.getId());
            return getBlankDrawable();
        }
        // decodeByteArray returns null rather than throwing when the bytes are not an image, which
        // is why the null check follows.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        if (bitmap == null) {
            LogUtils.logWarning("AlertDialog", "Failed to parse image from alert: " + transitAlert.getId());
            return getBlankDrawable();
        }

        final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // The image is capped at one width unit and its height is scaled to keep the aspect ratio;
        // multiplying before dividing keeps integer precision. A 2000x1000 bitmap with widthUnit
        // 1080 gets bounds 1080x540, while a 400x300 bitmap keeps 400x300.
        final int width = Math.min(bitmap.getWidth(), widthUnit);
        final int height = width * bitmap.getHeight() / bitmap.getWidth();
        drawable.setBounds(0, 0, width, height);

        return drawable;
    }

    /**
     * Looks up the bitmap for the route style's vehicle icon in the requested size from the app's
     * UI service manager, then adds the overlays.
     */
    public static Drawable getRouteIcon(Context context, TransitRoute transitRoute, boolean large, boolean wheelchair, boolean attention) {
        return createLayeredIcon(context, App.getInstance().getUiServiceManager().getImage(transitRoute.getStyle().getVehicleIcon(), large), large, wheelchair, attention);
    }

    /**
     * Same as getRouteIcon, except that the bitmap key comes from the vehicle's own style rather
     * than its route's.
     */
    public static Drawable getVehicleIcon(Context context, TransitVehicle vehicle, boolean large, boolean wheelchair, boolean attention) {
        return createLayeredIcon(context, App.getInstance().getUiServiceManager().getImage(vehicle.getStyle().getIcon(), large), large, wheelchair, attention);
    }

    /**
     * Stacks the base icon with optional overlays. LayerDrawable draws layers in array order, so
     * the icon is at the bottom, the attention mark above it and the wheelchair mark on top. The
     * large flag picks the 32dp or 22dp overlays so they match the icon size.
     */
    public static Drawable createLayeredIcon(Context context, Bitmap icon, boolean large, boolean wheelchair, boolean attention) {
        final int wheelchairResource = large ? R.drawable.overlay_wheelchair_32dp : R.drawable.overlay_wheelchair_22dp;
        final int attentionResource = large ? R.drawable.overlay_attention_32dp : R.drawable.overlay_attention_22dp;

        // Layer the icon with the optional attention and wheelchair overlays
        List<Drawable> layers = new LinkedList<Drawable>();
        final BitmapDrawable layerDrawable = new BitmapDrawable(context.getResources(), icon);
        // Each layer and the final drawable need explicit bounds, because the image spans that
        // show these drawables measure and draw them by their bounds; unset bounds would make them
        // empty.
        layerDrawable.setBounds(0, 0, layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight());
        layers.add(layerDrawable);

        if (attention) {
            Drawable attentionIcon = ContextCompat.getDrawable(context, attentionResource);
            attentionIcon.setBounds(0, 0, attentionIcon.getIntrinsicWidth(), attentionIcon.getIntrinsicHeight());

            layers.add(attentionIcon);
        }

        if (wheelchair) {
            Drawable wellchairIcon = ContextCompat.getDrawable(context, wheelchairResource);
            wellchairIcon.setBounds(0, 0, wellchairIcon.getIntrinsicWidth(), wellchairIcon.getIntrinsicHeight());

            layers.add(wellchairIcon);
        }

        LayerDrawable finalDrawable = new LayerDrawable(layers.toArray(new Drawable[layers.size()]));

        // The combined intrinsic size follows the largest layer, so overlays that are smaller than
        // the icon do not change the badge's footprint.
        finalDrawable.setBounds(0, 0, finalDrawable.getIntrinsicWidth(), finalDrawable.getIntrinsicHeight());
        return finalDrawable;
    }

    /**
     * Produces the vehicle icon span followed by the route badge. attention is what the wrappers
     * pass as isUncertain. With skipOptionalIcons set and the route style's icon marked optional,
     * only the icon is returned, without a badge.
     */
    public static SpannableStringBuilder buildRouteText(Context context, TransitRoute transitRoute, boolean large, boolean wheelchair, boolean attention, boolean addDestination, boolean skipOptionalIcons) {
        Drawable icon = getRouteIcon(context, transitRoute, large, wheelchair, attention);

        SpannableStringBuilder text = FlavorDesignUtil.createDrawableSpan(icon);
        // Displays route text

        if (!skipOptionalIcons || !transitRoute.getStyle().getIcon().isOptional()) {
            appendRouteBadge(context, text, transitRoute, large, addDestination);
        }

        return text;
    }

    /**
     * Multi-route version of buildRouteText. The icon and the optional-icon test come from the
     * first route only, so the list must not be empty: get(0) throws on an empty list.
     */
    public static SpannableStringBuilder buildRouteListText(Context context, List<TransitRoute> transitRoutes, boolean large, boolean wheelchair, boolean attention, boolean addDestination, boolean skipOptionalIcons) {
        Drawable icon = getRouteIcon(context, transitRoutes.get(0), large, wheelchair, attention);

        SpannableStringBuilder text = FlavorDesignUtil.createDrawableSpan(icon);

        // Display multiple routes
        if (!skipOptionalIcons || !transitRoutes.get(0).getStyle().getIcon().isOptional())
            appendRouteBadges(context, text, transitRoutes, large, addDestination);

        return text;
    }

    /**
     * Small form of buildRouteText; the isUncertain argument becomes the attention overlay flag.
     */
    public static SpannableStringBuilder buildRouteLabel(Context context, TransitRoute transitRoute, boolean isWheelchair, boolean isUncertain, boolean addDestination, boolean skipOptionalIcons) {
        return buildRouteText(context, transitRoute , false, isWheelchair, isUncertain, addDestination, skipOptionalIcons);
    }

    /**
     * Large form of buildRouteText; optional icons are never skipped here.
     */
    public static SpannableStringBuilder buildRouteBadgeText(Context context, TransitRoute transitRoute, boolean isWheelchair, boolean isUncertain, boolean addDestination) {
        return buildRouteText(context, transitRoute , true, isWheelchair, isUncertain, addDestination, false);
    }

    /**
     * Small form of buildRouteListText, used for itinerary route legs.
     */
    public static SpannableStringBuilder buildRouteListLabel(Context context, List<TransitRoute> transitRoutes, boolean isWheelchair, boolean isUncertain, boolean addDestination, boolean skipOptionalIcons) {
        return buildRouteListText(context, transitRoutes , false, isWheelchair, isUncertain, addDestination, skipOptionalIcons);
    }

    /**
     * Badge only, without the vehicle icon, written into a new builder.
     */
    public static SpannableStringBuilder createRouteBadge(Context context, TransitRoute transitRoute, boolean large, boolean addArrow) {
        return appendRouteBadge(context, new SpannableStringBuilder(), transitRoute, large, addArrow);
    }

    /**
     * Wraps the single route in a one-element list, so it goes through the single-route branches
     * of appendRouteBadges.
     */
    public static SpannableStringBuilder appendRouteBadge(Context context, SpannableStringBuilder text, TransitRoute transitRoute, boolean large, boolean addArrow) {
        return appendRouteBadges(context, text, Collections.singletonList(transitRoute), large, addArrow);
    }

    /**
     * Appends badge spans for one or more routes. A single route gets a circle or a rectangular
     * badge according to its own style. In a longer list, circle badges stay separate, while
     * rectangular badges are told which of their neighbours are also rectangular so adjacent ones
     * can be drawn joined, with itinerary_card_color between them. The list must be non-empty.
     */
    public static SpannableStringBuilder appendRouteBadges(Context context, SpannableStringBuilder text, List<TransitRoute> transitRoutes, boolean large, boolean addArrow) {
        TransitRoute firstRoute = transitRoutes.get(0);
        if (firstRoute.isBadgeCircle() && transitRoutes.size() == 1) {
            int start = text.length();
            text.append(firstRoute.getBadgeText());
            text.setSpan(new RouteCircleSpan(context, firstRoute.getTextColor(), firstRoute.getBackgroundColor(), large),
                    start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (transitRoutes.size() == 1) {
            int start = text.length();
            text.append(firstRoute.getBadgeText());
            text.setSpan(new RouteBadgeSpan(context, firstRoute.getTextColor(), firstRoute.getBackgroundColor(), large),
                    start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            int separatorColor = context.getResources().getColor(R.color.itinerary_card_color);
            // For the list [circle A, plain B, plain C], A gets a circle span, B is joined only on
            // its right because its left neighbour is a circle, and C is joined only on its left
            // because it is last.
            for (int i = 0; i < transitRoutes.size(); i++) {
                TransitRoute route = transitRoutes.get(i);
                text.append(route.getBadgeText());
                if (route.isBadgeCircle()) {
                    // The span range is the badge text just appended, found by subtracting its
                    // length from the current end, so text that was already in the builder is
                    // never covered.
                    text.setSpan(new RouteCircleSpan(context, route.getTextColor(), route.getBackgroundColor(), large),
                            text.length() - route.getBadgeText().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Join the badge with its non-circle neighbours
                    text.setSpan(new RouteBadgeSpan(context, route.getTextColor(), route.getBackgroundColor(), large,
                                    i > 0 && !transitRoutes.get(i - 1).isBadgeCircle(),
                                    i < transitRoutes.size() - 1 && !transitRoutes.get(i + 1).isBadgeCircle(),
                                    separatorColor),
                            text.length() - route.getBadgeText().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // A zero-width space after the badges gives a line-break opportunity, so wrapped text can
        // break between badge groups without showing any visible character.
        text.append("\u200b");
        if (addArrow) {
            appendArrow(context, text);
        }
        return text;
    }

    /**
     * Detailed binding by default, which includes the route rows under the stop.
     */
    public static View bindStopRow(Context context, TransitStop transitStop, View convertView) {
        return bindStopRowDetailed(context, transitStop, convertView, true);
    }

    /**
     * Binds the stop row: distance from the last known location, stop name, stop icon and, when
     * detailed, its grouped routes. Without a location fix the distance is set to "" so a reused
     * row does not keep an older stop's distance.
     */
    public static View bindStopRowDetailed(Context context, TransitStop transitStop, View convertView, boolean detailed) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_stopslist_item, null);
        }
        RowStopslistItemBinding binding = RowStopslistItemBinding.bind(convertView);

        Location loc = LocationManager.getInstance().getLastLocation();
        if (loc != null) {
            double distance = BKKUtils.distanceTo(transitStop.getLatLng(), loc);
            binding.stopDistance.setText(BKKUtils.formatDistance(distance));
        } else {
            binding.stopDistance.setText("");
        }

        binding.stopName.setText(transitStop.getName());
        binding.stopIcon.setImageBitmap(DrawableUtils.createStopIcon(context, transitStop, null, false, transitStop.hasBearing(), false, true));
        bindStopRoutes(context, transitStop, detailed, binding.stopRoutes);
        return convertView;
    }

    /**
     * Fills a container with one TextView per non-empty route group, reusing existing children by
     * index and inflating more only when getChildAt runs past the end and returns null. Children
     * left over from a previous, longer bind are hidden rather than removed. When useRoutes is
     * false, index stays at 0, so every child is hidden along with the container.
     */
    public static void bindStopRoutes(Context context, TransitStop transitStop, boolean useRoutes, LinearLayout llRouteContainer) {
        llRouteContainer.setVisibility(useRoutes ? View.VISIBLE : View.GONE);
        int index = 0;
        if (useRoutes) {
            // The stop's routes are added one by one to a RouteGroupList and then read back as
            // groups; a group that ends up empty takes no row.
            RouteGroupList routeGroupList = new RouteGroupList();
            for (TransitRoute transitRoute: transitStop.getRoutes()) {
                routeGroupList.addRoute(transitRoute);
            }

            for (RouteGroup routeGroup : routeGroupList) {
                if (routeGroup.isEmpty()) {
                    continue;
                }

                TextView tvStopRoutesRow = (TextView)llRouteContainer.getChildAt(index++);
                if (tvStopRoutesRow == null) {
                    tvStopRoutesRow = (TextView)View.inflate(context, R.layout.row_stopslist_route, null);
                    llRouteContainer.addView(tvStopRoutesRow);
                }
                bindRouteGroup(context, tvStopRoutesRow, routeGroup);
                tvStopRoutesRow.setVisibility(View.VISIBLE);
            }
        }
        for (; index < llRouteContainer.getChildCount(); index++) {
            llRouteContainer.getChildAt(index).setVisibility(View.GONE);
        }
    }

    /**
     * Draws a route group as its vehicle icon followed by a space and a badge for each route, and
     * builds a matching spoken text: the group's icon description, then "; " and each route name.
     */
    public static void bindRouteGroup(Context context, TextView routeText, RouteGroup routeGroup) {
        SpannableStringBuilder sb = FlavorDesignUtil.createBitmapSpan(context, routeGroup.getVehicleIcon(false), 0, 1);

        StringBuilder contentDescription = new StringBuilder();
        contentDescription.append(context.getResources().getString(routeGroup.getIconDescriptionResource()));

        for (TransitRoute route : routeGroup) {
            sb.append(" ");
            appendRouteBadge(context, sb, route, false, false);

            contentDescription.append("; ");
            contentDescription.append(route.getShortOrLongName());
        }

        // Set hanging indentation
        sb.setSpan(new LeadingMarginSpan.Standard(0, (int) context.getResources().getDimension(R.dimen.route_list_indent)),
                0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        routeText.setText(sb);
        routeText.setContentDescription(contentDescription);
    }

    /**
     * Binds an alert into the card or plain layout. The flags choose which parts are visible
     * (times, content, routes, header, icon); text for the times, header and content is set
     * whatever their visibility.
     */
    public static View bindAlertRow(Context context, TransitAlert transitAlert, View convertView, boolean showTime, boolean showContent, boolean showRoutes, boolean card, boolean showHeader, boolean showIcon) {
        if (convertView == null) { // convertView can be null
            convertView = View.inflate(context, card ? R.layout.row_alert_card : R.layout.row_alert, null);
        }
        DisabledRecyclerView recyclerView;
        TextView startTimeView;
        TextView endTimeView;
        TextView contentView;
        TextView header;

        RowAlertBinding binding;
        if (card) {
            // The card binding holds the plain alert row as its included alert, so both paths end
            // up with the same RowAlertBinding fields.
            binding = RowAlertCardBinding.bind(convertView).alert;
        } else {
            binding = RowAlertBinding.bind(convertView);
        }

        recyclerView = binding.alertRoutes;
        startTimeView = binding.alertDurationStart;
        endTimeView = binding.alertDurationEnd;
        contentView = binding.fragmentAlertContent;
        header = binding.alertText;

        // A new adapter and layout manager are attached on every bind, so a reused row never keeps
        // the route list of the alert it showed before; the cast further down relies on this being
        // the adapter attached here.
        NearbyRoutesListAdapter alertRoutesListAdapter = new NearbyRoutesListAdapter(recyclerView.getContext(), false, null, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(alertRoutesListAdapter);

        long now = BKKUtils.getCorrectedTime() / 1000L;

        startTimeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        endTimeView.setVisibility(showTime ? View.VISIBLE : View.GONE);

        contentView.setVisibility(showContent ? View.VISIBLE : View.GONE);

        final String localeId = App.getInstance().getLocaleId();

        header.setText(transitAlert.getHeader(localeId));
        header.setVisibility(showHeader ? View.VISIBLE : View.GONE);

        binding.icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);

        startTimeView.setText(transitAlert.getStartText(localeId));
        // An empty or missing end text is replaced by the alert_end_unknown string, so the end
        // view always has text.
        if (!TextUtils.isEmpty(transitAlert.getEndText(localeId))) {
            endTimeView.setText(transitAlert.getEndText(localeId));
        } else {
            endTimeView.setText(context.getString(R.string.alert_end_unknown));
        }

        contentView.setText(buildAlertText(context, transitAlert, localeId));
        // Lets link spans in the alert HTML respond to taps; without a movement method the text
        // would show the links without opening them.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // The list is shown only when routes are requested and the alert has routes; otherwise it
        // is hidden so a reused row does not show stale routes.
        if (showRoutes && !transitAlert.getRoutes().isEmpty()) {
            ((NearbyRoutesListAdapter)recyclerView.getAdapter()).setRoutes(transitAlert.getTransitRoutes());
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Binds a vehicle into row_route: its own vehicle icon, then the route badge when there is a
     * route, with the arrow only when a trip is known. Row 1 always shows the licence plate; row 2
     * shows the trip headsign only when there is a trip.
     */
    public static View bindVehicleRow(Context context, TransitVehicle transitVehicle, View convertView) {
        if (convertView == null) { // convertView can be null
            convertView = View.inflate(context, R.layout.row_route, null);
        }
        RowRouteBinding binding = RowRouteBinding.bind(convertView);

        TextView routeName = binding.routeName;
        TextView routeRow1 = binding.routeRow1;
        TextView routeRow2 = binding.routeRow2;

        routeName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.text_size_route_line_large));
        routeRow2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.logo_08x_text));

        // The "*" only reserves one character for the image span, which draws the icon in its
        // place, and the non-breaking space after it keeps the icon and the badge on one line.
        SpannableStringBuilder routeSpan = new SpannableStringBuilder("*");
        routeSpan.setSpan(new CenteredImageSpan(getVehicleIcon(context, transitVehicle, true, false, false)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        routeSpan.append("\u00A0");

        if (transitVehicle.getRoute() != null) {
            appendRouteBadge(context, routeSpan, transitVehicle.getRoute(), true, transitVehicle.getTrip() != null);
        }

        routeName.setText(routeSpan);

        StringBuilder contentDescription = new StringBuilder();
        // Spoken text is the vehicle's icon description, followed by "; " and the route name when
        // a route is set.
        contentDescription.append(context.getString(transitVehicle.getIconContentDescription()));
        if (transitVehicle.getRoute() != null) {
            contentDescription.append("; ");
            contentDescription.append(transitVehicle.getRoute().getShortOrLongName());
        }
        routeName.setContentDescription(contentDescription);

        if (transitVehicle.getTrip() != null) {
            routeRow1.setText(transitVehicle.getLicensePlate());
            routeRow1.setVisibility(View.VISIBLE);

            routeRow2.setText(transitVehicle.getTrip().getTripHeadsign());
            routeRow2.setVisibility(View.VISIBLE);
        } else if (transitVehicle.getRoute() != null) {
            routeRow1.setText(transitVehicle.getLicensePlate());
            routeRow1.setVisibility(View.VISIBLE);

            routeRow2.setVisibility(View.GONE);
        } else {
            routeRow1.setText(transitVehicle.getLicensePlate());
            routeRow1.setVisibility(View.VISIBLE);

            routeRow2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Finds two occurrences of the marker, removes one character at each and underlines what was
     * between them. With text "Tap _here_ now" and marker "_", the markers are at 4 and 9, the
     * text becomes "Tap here now" and the span 4 to 8 covers "here". Only the first character of
     * each occurrence is removed, whatever the marker's length. Without two occurrences the text
     * is left alone.
     */
    public static void underlineSubstring(TextView textView, String boldText) {
        String s = textView.getText().toString();
        int boldStart     = s.indexOf(boldText);
        // The second search starts one past the first match, so the same occurrence is never found
        // twice.
        int boldEnd       = s.indexOf(boldText, boldStart + 1);
        if(boldStart > -1 && boldEnd > -1) {
            String substring = s.substring(0, boldStart) +
                    s.substring(boldStart + 1, boldEnd) +
                    s.substring(boldEnd + 1);
            SpannableStringBuilder sb = new SpannableStringBuilder(substring);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            sb.setSpan(underlineSpan, boldStart, boldEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sb);
        }
    }

    /**
     * Uses the today, yesterday and tomorrow strings when the time falls on those calendar days in
     * the device's default time zone; any other day is shown as an abbreviated date.
     */
    public static CharSequence formatDayLabel(Context context, Date time) {
        if(isToday(time.getTime())) {
            return context.getString(R.string.date_today);
        } else if(isYesterday(time.getTime())) {
            return context.getString(R.string.date_yesterday);
        } else if(isTomorrow(time.getTime())) {
            return context.getString(R.string.date_tomorrow);
        } else {
            return DateUtils.formatDateTime(context, time.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        }
    }

    public static CharSequence formatRelativeDateTime(Context context, Date dateTime) {
        // A day is passed as both the minimum resolution and the transition resolution, so the
        // relative part is counted in days and times further off than that fall back to an
        // absolute date; the library adds the clock time to either.
        return DateUtils.getRelativeDateTimeString(context, dateTime.getTime(), DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * A transparent ColorDrawable has empty bounds by default, so it takes no space when used as a
     * fallback image inside text.
     */
    public static Drawable getBlankDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Binds the vehicle info window: status lines (stopped, deviated, congested, inner internal),
     * the refresh age, licence plate, model, service number, vehicle and block ids, driver, delay
     * and the route view. Each optional part is hidden when its data is missing, so a reused view
     * does not keep older values.
     */
    public static View bindVehicleInfoWindow(Context context, TransitVehicle transitVehicle, View view) {
        if (view == null) {
            view = View.inflate(context, R.layout.infowindow_vehicle, null);
        }
        InfowindowVehicleBinding binding = InfowindowVehicleBinding.bind(view);

        TextView vehicleStopped = binding.vehicleAtStop;

        @ColorInt int disabledColor;
        // Stale vehicles use stale_text_color; otherwise the theme's secondary text colour. The
        // same colour tints both the refresh text and its compound drawable.
        if (transitVehicle.isStale()) {
            disabledColor = context.getResources().getColor(R.color.stale_text_color);
        } else {
            disabledColor = DesignUtil.getSecondaryTextColor(context);
        }

        TextView vehicleRefreshed = binding.vehicleRefreshed;

        vehicleStopped.setVisibility(transitVehicle.isStopped() ? View.VISIBLE : View.GONE);

        // The message is formatted with the seconds elapsed since the vehicle's last update.
        vehicleRefreshed.setText(context.getString(R.string.vehicle_updated, BKKUtils.secondsSince(transitVehicle.getLastUpdateTime())));
        vehicleRefreshed.setTextColor(disabledColor);
        TextViewCompat.setCompoundDrawableTintList(vehicleRefreshed, ColorStateList.valueOf(disabledColor));

        TextView vehicleDeviated = binding.vehicleDeviated;
        vehicleDeviated.setVisibility(transitVehicle.isDeviated() ? View.VISIBLE : View.GONE);

        TextView vehicleCongested = binding.vehicleCongestion;
        vehicleCongested.setVisibility(transitVehicle.isCongested() ? View.VISIBLE : View.GONE);

        LinearLayout tripInnerInternal = binding.tripInnerInternal;
        tripInnerInternal.setVisibility(transitVehicle.getTrip() != null && transitVehicle.getTrip().isInnerInternal() ? View.VISIBLE : View.GONE);

        TextView vehicleLicense = binding.vehicleLicense;
        vehicleLicense.setText(transitVehicle.getLicensePlate());
        vehicleLicense.setVisibility(View.VISIBLE);

        TextView vehicleModel = binding.vehicleModel;
        if (transitVehicle.getModel() != null) {
            vehicleModel.setText(" · " + transitVehicle.getModel());
            vehicleModel.setVisibility(View.VISIBLE);
        } else {
            vehicleModel.setVisibility(View.GONE);
        }

        TextView tripServiceNumber = binding.tripServiceNumber;
        if (transitVehicle.getTrip() != null && transitVehicle.getTrip().getTripShortName() != null) {
            tripServiceNumber.setVisibility(View.VISIBLE);
            tripServiceNumber.setText(context.getString(R.string.trip_service_number, transitVehicle.getTrip().getTripShortName()));
        } else {
            tripServiceNumber.setVisibility(View.GONE);
        }

        TextView vehicleIvuId = binding.vehicleIvuId;
        // Shown only when both the vehicle id and the block id are present, although only the
        // vehicle id appears in the text.
        if (!TextUtils.isEmpty(transitVehicle.getVehicleId()) && !TextUtils.isEmpty(transitVehicle.getBlockId()) ) {
            vehicleIvuId.setVisibility(View.VISIBLE);
            // Every "BKK_" in the id is removed before formatting, so "BKK_V123" is shown as
            // "V123".
            vehicleIvuId.setText(String.format(context.getString(R.string.vehicle_ivu_id), transitVehicle.getVehicleId().replace("BKK_", "")));
        } else {
            vehicleIvuId.setVisibility(View.GONE);
        }

        TextView vehicleBlock = binding.vehicleBlock;
        if (!TextUtils.isEmpty(transitVehicle.getExtBlockId())) {
            // An external block id of "0" turns the stopped line on and gives it the vehicle_asp
            // text; it comes after the isStopped visibility set above, so it overrides that
            // choice.
            if ("0".equals(transitVehicle.getExtBlockId())) {
                vehicleStopped.setVisibility(View.VISIBLE);
                vehicleStopped.setText(context.getString(R.string.vehicle_asp));
            }
            vehicleBlock.setVisibility(View.VISIBLE);
            vehicleBlock.setText(String.format(context.getString(R.string.vehicle_block), transitVehicle.getExtBlockId()));
        } else {
            vehicleBlock.setVisibility(View.GONE);
        }

        TextView vehicleDriver = binding.vehicleDriver;
        if (!TextUtils.isEmpty(transitVehicle.getDriverName())) {
            vehicleDriver.setVisibility(View.VISIBLE);
            vehicleDriver.setText(transitVehicle.getDriverName());
        } else {
            vehicleDriver.setVisibility(View.GONE);
        }

        TextView vehicleDelay = binding.vehicleDelay;
        if (!TextUtils.isEmpty(transitVehicle.getDelay())) {
            vehicleDelay.setVisibility(View.VISIBLE);
            vehicleDelay.setText(vehicleDelay.getContext().getResources().getString(R.string.delay_s, transitVehicle.getDelay()));

            @ColorInt int delayColor;
            // Delay status 2 is shown in red, 3 in green, 4 in light blue, and any other value in
            // the theme's secondary text colour.
            switch (transitVehicle.getDelayStatus()) {
                case 2:
                    delayColor = ContextCompat.getColor(vehicleDelay.getContext(), R.color.red_500);
                    break;
                case 3:
                    delayColor = ContextCompat.getColor(vehicleDelay.getContext(), R.color.green_500);
                    break;
                case 4:
                    delayColor = ContextCompat.getColor(vehicleDelay.getContext(), R.color.light_blue_500);
                    break;
                default:
                    delayColor = DesignUtil.getSecondaryTextColor(context);
            }
            vehicleDelay.setTextColor(delayColor);

        } else {
            vehicleDelay.setVisibility(View.GONE);
        }

        RouteView infoRouteView = binding.routeContainer;
        if (transitVehicle.getRoute() != null) {

            infoRouteView.setVisibility(View.VISIBLE);
            // Passes the vehicle label, its route as a one-element list, its wheelchair flag,
            // deviation or congestion combined into one flag, and whether a trip is known.
            infoRouteView.setRoute(transitVehicle.getLabel(),
                    Collections.singletonList(transitVehicle.getRoute()),
                    false,
                    transitVehicle.isWheelchairAccessible(),
                    transitVehicle.isDeviated() || transitVehicle.isCongested(),
                    transitVehicle.getTrip() != null,
                    false,
                    false);
        } else {
            // INVISIBLE rather than GONE keeps the route view's space, so the rest of the window
            // does not shift when a vehicle has no route.
            infoRouteView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Binds the trip-planner summary: origin and destination with the A and B markers, the
     * requested time, and a row of icons for the request's options. The icon row and its spoken
     * text are built together by appendIconText.
     */
    public static View bindItineraryFromTo(Context context, PlanTripApiRequest planTripApiRequest, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_itinerary_fromto, null);
        }

        RowItineraryFromtoBinding binding = RowItineraryFromtoBinding.bind(convertView);

        TextView fromView = binding.from;
        TextView toView = binding.to;
        TextView dateView = binding.date;
        TextView iconView = binding.icon;

        fromView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a_origin_22dp, 0, 0, 0);
        toView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b_destination_22dp, 0, 0, 0);

        fromView.setText(BKKUtils.formatTitleWithSubtitle(planTripApiRequest.getFromName(), planTripApiRequest.getFromSubName()));
        toView.setText(BKKUtils.formatTitleWithSubtitle(planTripApiRequest.getToName(), planTripApiRequest.getToSubName()));

        // A null date means the plan is for now; otherwise the arrive-by or depart label is
        // followed by the relative date and time.
        if (planTripApiRequest.getDate() == null) {
            dateView.setText(R.string.now);
        } else {
            String dateText = (context.getString(planTripApiRequest.isArriveBy() ? R.string.plan_trip_arrive_btn : R.string.plan_trip_depart_btn))
                    + " " + formatRelativeDateTime(context, planTripApiRequest.getDate());
            dateView.setText(dateText);
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        StringBuilder contentDescription = new StringBuilder();

        if (planTripApiRequest.isShouldBuyTickets()) {
            appendIconText(context, sb, contentDescription, R.drawable.jegy_automata_22dp, R.string.cd_shouldbuyticket);
        }

        if (planTripApiRequest.isWheelchairAccessible()) {
            appendIconText(context, sb, contentDescription, R.drawable.wheelchair_22dp, R.string.cd_wheelchair);
        }

        // When the modes contain both 1 and 2 only the shared-bike icon is shown; with 2 alone the
        // bicycle icon; with neither no mode icon is added.
        if (planTripApiRequest.getModes().contains(1) && planTripApiRequest.getModes().contains(2)) {
            appendIconText(context, sb, contentDescription, R.drawable.bubi_22dp, R.string.plan_trip_mode_bubi);
        } else if (planTripApiRequest.getModes().contains(2)) {
            appendIconText(context, sb, contentDescription, R.drawable.bike_22dp, R.string.plan_trip_mode_bicycle);
        }

        iconView.setText(sb);
        iconView.setContentDescription(contentDescription);

        return convertView;
    }

    /**
     * The ticketing status text without the trailing status icon.
     */
    public static CharSequence getTicketingLabel(@NonNull Context context, TransitTicketingLocation ticketingLocation) {
        return buildTicketingStatus(context, ticketingLocation, false);
    }

    public static SpannableStringBuilder createIconText(Context context, @DrawableRes int iconRes) {
        return appendIcon(context, new SpannableStringBuilder(), iconRes);
    }

    /**
     * Splits minutes into hours and the remainder and joins the two labels with a space. 135 gives
     * the 2-hour and 15-minute labels, 120 gives the hours label alone, and 45 or 0 gives the
     * minutes label alone. Negative input gives hours of 0 and a negative minute count, so only
     * the minutes label is returned.
     */
    public static String formatDuration(Context context, int minutes) {
        int hours = minutes / 60;
        int displayMinutes = minutes % 60;

        String minutesLabel = context.getResources().getString(R.string.plan_trip_minutes, displayMinutes);
        String hoursLabel = context.getResources().getString(R.string.plan_trip_hours, hours);

        if (hours > 0 && displayMinutes > 0)
            return String.format("%s %s", hoursLabel, minutesLabel);
        else if (hours > 0 && displayMinutes == 0)
            return hoursLabel;
        else
            return minutesLabel;
    }

    /**
     * Adds the separator only when the builder already has content, so the first item never gets a
     * leading separator.
     */
    public static void appendSeparator(SpannableStringBuilder sb) {
        if (sb.length() > 0) {
            sb.append(" ━ ");
        }
    }

    public static void appendArrow(Context context, SpannableStringBuilder text) {
        // Appends " * " and covers only the middle "*" with the arrow image, leaving a space on
        // each side of the arrow.
        text.append(" * ");
        text.setSpan(new CenteredImageSpan(context, R.drawable.iti_arrow_22dp), text.length() - 2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The "*" is a placeholder that the image span draws over, so the asterisk itself is never
     * shown.
     */
    public static SpannableStringBuilder appendIcon(Context context, SpannableStringBuilder text, @DrawableRes int iconRes) {
        text.append("*");
        text.setSpan(new CenteredImageSpan(context, iconRes), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Appends an icon and a space to the visible text and the matching string plus "; " to the
     * spoken text, so the two stay in the same order.
     */
    public static void appendIconText(Context context, SpannableStringBuilder text, StringBuilder contentDescription, @DrawableRes int iconRes, @StringRes int textRes) {
        final int start = text.length();
        text.append("*");
        text.setSpan(new CenteredImageSpan(context, iconRes), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" ");

        contentDescription.append(context.getResources().getString(textRes));
        contentDescription.append("; ");
    }

    /**
     * Appends a stop time with colour spans. With both predicted and scheduled times, the
     * predicted range is followed by the scheduled one in white; with only predicted, just that
     * range; otherwise the scheduled range in white, which is "--" when no time is present.
     * Predicted text uses the uncertain colour when the stop time is marked uncertain.
     */
    public static SpannableStringBuilder appendStopTime(Context context, TransitStopTime stopTimeItem, SpannableStringBuilder result) {
        boolean hasPredicted = false;
        boolean hasScheduled = false;

        hasPredicted |= stopTimeItem.hasPredictedArrivalTime();
        hasPredicted |= stopTimeItem.hasPredictedDepartureTime();

        hasScheduled |= stopTimeItem.hasScheduledArrivalTime();
        hasScheduled |= stopTimeItem.hasScheduledDepartureTime();

        final boolean isUncertain = stopTimeItem.isUncertain();

        final int realtimeStart = result.length();
        @ColorRes int uncertainColor = R.color.uncertain_color_light;
        if (hasPredicted && hasScheduled) {
            appendTimeRange(result, stopTimeItem.getPredictedArrivalTime(), stopTimeItem.getPredictedDepartureTime());
            result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, isUncertain ? uncertainColor : R.color.realtime_color_light)), realtimeStart, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.append(" ");
            int scheduledStart = result.length();
            appendTimeRange(result, stopTimeItem.getScheduledArrivalTime(), stopTimeItem.getScheduledDepartureTime());
            result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), scheduledStart, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (hasPredicted) {
            appendTimeRange(result, stopTimeItem.getPredictedArrivalTime(), stopTimeItem.getPredictedDepartureTime());
            result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, isUncertain ? uncertainColor : R.color.realtime_color_light)), realtimeStart, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            appendTimeRange(result, stopTimeItem.getScheduledArrivalTime(), stopTimeItem.getScheduledDepartureTime());
            result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), realtimeStart, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A trailing non-breaking space separates the time from anything appended later without
        // allowing a line break right after it.
        result.append("\u00A0");

        return result;
    }

    /**
     * Same as appendStopTime on a fresh builder.
     */
    public static SpannableStringBuilder formatStopTime(Context context, TransitStopTime stopTimeItem) {
        return appendStopTime(context, stopTimeItem, new SpannableStringBuilder());
    }

    /**
     * Appends "arrival - departure" when both are present and format differently, with the arrival
     * part at 80% size, for example "10:02 - 10:05". Times are compared after formatting, so two
     * that format the same are written once. Otherwise it falls back to the departure, then the
     * arrival, then "--".
     */
    public static void appendTimeRange(SpannableStringBuilder result, @Nullable Long arrivalTime, @Nullable Long departureTime) {
        String formattedArrival = null;
        String formattedDeparture = null;

        if (arrivalTime != null)
            formattedArrival = BKKUtils.formatTime(arrivalTime);

        if (departureTime != null)
            formattedDeparture = BKKUtils.formatTime(departureTime);

        if (formattedArrival != null && formattedDeparture != null && !formattedArrival.equals(formattedDeparture)) {
            int startIndex = result.length();
            result.append(formattedArrival);
            result.append(" - ");
            result.setSpan(new RelativeSizeSpan(0.8f), startIndex, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.append(formattedDeparture);
        } else if (formattedDeparture != null) {
            result.append(formattedDeparture);
        } else if (formattedArrival != null) {
            result.append(formattedArrival);
        } else {
            result.append("--");
        }
    }

    /**
     * Builds a coloured status text for a ticketing location. State 1 is split by opening hours:
     * always open and open (with the next closing time) in green, closed in red. State 0 uses the
     * planned text in black; every other state uses the inoperative text in grey.
     */
    public static CharSequence buildTicketingStatus(@NonNull Context context, TransitTicketingLocation ticketingLocation, boolean showIcon) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        @ColorRes int colorResource;
        switch (ticketingLocation.getState()) {
            case 1:
                if (ticketingLocation.isAlwaysOpen()) {
                    sb.append(context.getString(R.string.ticketing_always_open));
                    colorResource = R.color.green_500;
                } else if (!ticketingLocation.isCurrentlyOpen()) {
                    sb.append(context.getString(R.string.ticketing_closed));
                    colorResource = R.color.red_500;
                } else {
                    sb.append(context.getString(R.string.ticketing_open, ticketingLocation.getNextCloseTime()));
                    colorResource = R.color.green_500;
                }
                break;
            case 0:
                sb.append(context.getString(R.string.ticketing_status_planned));
                colorResource = R.color.black;
                break;
            default:
                sb.append(context.getString(R.string.ticketing_status_inoperative));
                colorResource = R.color.grey_400;
        }

        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorResource)), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (showIcon) {
            // The check icon appears only for the green cases; closed, planned and inoperative all
            // get the close icon.
            Drawable drawable = ContextCompat.getDrawable(context, colorResource == R.color.green_500 ? R.drawable.check_circle_16dp : R.drawable.close_16dp);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                // Two spaces are appended and the image covers only the second, so the first stays
                // as a gap between the text and the icon.
                sb.append("  ");
                sb.setSpan(imageSpan, sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    /**
     * Offsets are in seconds. Within 30 seconds either way it reads as departing now. A rounded
     * offset of 60 minutes or more gives the clock time. Anything else gives a minute count: 89 s
     * rounds to 1 and 90 s to 2, and -120 s reaches this branch with -2.
     */
    public static String buildDepartureContentDescription(Context context, TransitArrivalDepartureStopTime transitArrivalDepartureStopTime, long offsetSeconds, boolean isWheelchair) {
        int offsetMinutes = Math.round(offsetSeconds / 60f);

        String description;
        if (offsetSeconds <= 30 && offsetSeconds >= -30) {
            description = context.getResources().getString(R.string.cd_format_departs_now);
        } else if (offsetMinutes >= 60) {
            description = context.getString(R.string.cd_format_departs_at, transitArrivalDepartureStopTime.getSomeTimeAsString());
        } else {
            description = context.getString(R.string.cd_format_departs_in,
                    context.getResources().getQuantityString(R.plurals.cd_minutes_qty, offsetMinutes, offsetMinutes));
        }

        if (isWheelchair) {
            description = description + ", " + context.getString(R.string.cd_wheelchair);
        }
        return description;
    }

    /**
     * Picks the label text from the offset. Within 30 seconds either way it is the now string. A
     * rounded offset of 60 minutes or more (3570 s already rounds to 60) shows the clock time.
     * Further than 30 s in the past shows the clock time in small text. Otherwise the minute count
     * and the short minute unit, such as "5" for 300 s.
     */
    public static SpannableStringBuilder buildTimeLabel(
            Context context,
            TransitArrivalDepartureStopTime transitArrivalDepartureStopTime,
            long offsetSeconds,
            boolean allowBold) {

        // Only the now label and the past clock time stay true here; those receive the baseline
        // shift span below.
        boolean smallText = true;

        long offsetMinutes = Math.round(offsetSeconds / 60f);

        String text;
        if (offsetSeconds <= 30 && offsetSeconds >= -30) {
            text = context.getResources().getString(R.string.now);
        } else if (offsetMinutes >= 60) {
            text = transitArrivalDepartureStopTime.getSomeTimeAsString();
            smallText = false;
        } else if (offsetSeconds <= -30) {
            text = transitArrivalDepartureStopTime.getSomeTimeAsString();
        } else {
            text = offsetMinutes + context.getResources().getString(R.string.minShort);
            smallText = false;
        }

        // Style and colour use a 15-second limit rather than the 30 seconds used for the text, so
        // an offset of -20 s reads "now" but is drawn in normal weight with the departed colour.
        int style = getTimeStyle(context, transitArrivalDepartureStopTime, offsetSeconds, allowBold);
        int color = getTimeColor(context, transitArrivalDepartureStopTime, offsetSeconds);

        SpannableStringBuilder timeSpan = new SpannableStringBuilder();
        timeSpan.append(text);

        timeSpan.setSpan(new ForegroundColorSpan(color), timeSpan.length() - text.length(), timeSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeSpan.setSpan(new StyleSpan(style), timeSpan.length() - text.length(), timeSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (smallText) {
            timeSpan.setSpan(new BaselineShiftSpan(0.05f), timeSpan.length() - text.length(), timeSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return timeSpan;
    }

    public static long getTimeOffset(TransitArrivalDepartureStopTime transitArrivalDepartureStopTime, long offsetSeconds) {
        // Converts the stop time's calendar value to epoch seconds and hands it, with the offset,
        // to BKKUtils.offsetTime.
        return BKKUtils.offsetTime(transitArrivalDepartureStopTime.getSomeTimeAsCalendar().getTimeInMillis() / 1000, offsetSeconds);
    }

    /**
     * Bold only for predicted times when bold is allowed and the time is not more than 15 seconds
     * past; context is not used.
     */
    public static int getTimeStyle(Context context, TransitArrivalDepartureStopTime transitArrivalDepartureStopTime, long offsetSeconds, boolean allowBold) {
        int style = Typeface.NORMAL;
        final boolean isRealTime = transitArrivalDepartureStopTime.isPredicted();
        if (offsetSeconds < -15) {
            style = Typeface.NORMAL;
        } else if (isRealTime && allowBold) {
            style = Typeface.BOLD;
        }
        return style;
    }

    /**
     * Later checks override earlier ones, so the order of precedence is departed, then uncertain,
     * then realtime, then scheduled.
     */
    public static int getTimeColor(Context context, TransitArrivalDepartureStopTime transitArrivalDepartureStopTime, long offsetSeconds) {
        int color = ContextCompat.getColor(context, R.color.scheduled_color);

        final boolean isRealTime = transitArrivalDepartureStopTime.isPredicted();
        if (isRealTime) {
            color = ContextCompat.getColor(context, R.color.realtime_color);
        }

        final boolean isUncertain = transitArrivalDepartureStopTime.isUncertain();
        if (isUncertain) {
            color = ContextCompat.getColor(context, R.color.uncertain_color);
        }

        if (offsetSeconds < -15) {
            color = ContextCompat.getColor(context, R.color.departed_color);
        }

        return color;
    }

    /**
     * Compares calendar days in the default time zone, not 24-hour windows, so 23:59 and 00:01 on
     * the same date both count as today.
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar reference = Calendar.getInstance();
        reference.setTimeInMillis(time);

        return isSameDay(now, reference);
    }

    public static boolean isTomorrow(long time) {
        Calendar now = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so on 31 December this lands on 1
        // January of the next year before the day is compared.
        now.add(Calendar.DAY_OF_YEAR, 1);

        Calendar reference = Calendar.getInstance();
        reference.setTimeInMillis(time);

        return isSameDay(now, reference);
    }

    public static boolean isYesterday(long time) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, -1);

        Calendar reference = Calendar.getInstance();
        reference.setTimeInMillis(time);

        return isSameDay(now, reference);
    }

    /**
     * Same day means the same era, year and day of year; both calendars must be non-null or it
     * throws IllegalArgumentException.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Rented legs get the shared-bike icon and text, others the bicycle icon and text. Like the
     * other leg appenders, it adds no separator to the spoken text.
     */
    public static void appendBikeLeg(@NonNull Context context, @NonNull SpannableStringBuilder legsText, @NonNull StringBuilder contentDescription, @NonNull TransitDisplayedLeg transitDisplayedLeg) {
        appendIcon(context, legsText, transitDisplayedLeg.isRented() ? R.drawable.bubi_22dp : R.drawable.bike_22dp);

        contentDescription.append(context.getResources().getString(transitDisplayedLeg.isRented() ? R.string.leg_bubi : R.string.leg_bicycle));
    }

    public static void appendWalkLeg(@NonNull Context context, @NonNull SpannableStringBuilder legsText, @NonNull StringBuilder contentDescription) {
        appendIcon(context, legsText, R.drawable.ic_walk_22dp);

        contentDescription.append(context.getResources().getString(R.string.leg_walk));
    }

    public static void appendTicketingLeg(@NonNull Context context, @NonNull SpannableStringBuilder legsText, @NonNull StringBuilder contentDescription) {
        appendIcon(context, legsText, R.drawable.jegy_automata_22dp);

        contentDescription.append(context.getResources().getString(R.string.leg_ticketing));
    }

    public static void appendDestinationLeg(@NonNull Context context, @NonNull SpannableStringBuilder legsText, @NonNull StringBuilder contentDescription) {
        appendIcon(context, legsText, R.drawable.itinerary_destination_22dp);

        contentDescription.append(context.getResources().getString(R.string.leg_destination));
    }

    /**
     * Draws all of the leg's routes as one small label, with the alert flag passed as the
     * uncertain flag that adds the attention overlay. The spoken text describes only the first
     * route, so the leg's route list must be non-empty.
     */
    public static void appendRouteLeg(@NonNull Context context, @NonNull SpannableStringBuilder legsText, @NonNull StringBuilder contentDescription, @NonNull TransitDisplayedLeg transitDisplayedLeg) {
        legsText.append(buildRouteListLabel(context, transitDisplayedLeg.getRoutes(), transitDisplayedLeg.isWheelchairAccessible(), transitDisplayedLeg.isHasAlert(), false, false));
        contentDescription.append(buildRouteDescription(context, transitDisplayedLeg.getRoutes().get(0), transitDisplayedLeg.isWheelchairAccessible(), transitDisplayedLeg.isHasAlert(), false));
    }

    /**
     * Appends one leg to the visible and spoken texts and returns whether it was added. An UNKNOWN
     * leg returns before the separator, so it leaves no stray separator behind.
     */
    public static boolean appendLeg(Context context, TransitDisplayedLeg leg, SpannableStringBuilder legsText, StringBuilder contentDescriptionText, boolean ignoreTransferSpacing) {
        TransitDisplayedLeg.DisplayedLegType legType = leg.getLegType();

        if (legType == TransitDisplayedLeg.DisplayedLegType.UNKNOWN) {
            return false;
        }
        if (!ignoreTransferSpacing) {
            DesignUtil.appendSeparator(legsText);
        }

        switch (legType) {
            case ROUTE:
                DesignUtil.appendRouteLeg(context, legsText, contentDescriptionText, leg);
                break;

            case DESTINATION:
                DesignUtil.appendDestinationLeg(context, legsText, contentDescriptionText);
                break;

            case WALK:
                DesignUtil.appendWalkLeg(context, legsText, contentDescriptionText);
                break;

            case BIKE:
                DesignUtil.appendBikeLeg(context, legsText, contentDescriptionText, leg);
                break;

            case TICKETING:
                DesignUtil.appendTicketingLeg(context, legsText, contentDescriptionText);
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * The holder's runtime class must match isCondensed, since each branch casts to its own
     * view-holder type.
     */
    public static void bindItineraryHolder(Context context, RecyclerView.ViewHolder holder, TransitItinerary itinerary, boolean isCondensed, int currentPage) {
        if (isCondensed) {
            bindShortDistanceItinerary(context, (ShortDistanceItineraryViewHolder) holder, itinerary, currentPage);
        } else {
            bindLongDistanceItinerary(context, (LongDistanceItineraryViewHolder) holder, itinerary);
        }
    }

    /**
     * The leg icons always come from the itinerary passed in. When it has pattern itineraries and
     * currentPage is a valid index, the times, distance and duration are taken from that page's
     * itinerary instead.
     */
    public static void bindShortDistanceItinerary(Context context, ShortDistanceItineraryViewHolder holder, TransitItinerary itinerary, int currentPage) {
        SpannableStringBuilder legsText = new SpannableStringBuilder();
        StringBuilder contentDescriptionText = new StringBuilder();
        List<TransitDisplayedLeg> displayedLegs = itinerary.getDisplayedLegs();

        for (TransitDisplayedLeg displayedLeg : displayedLegs) {
            appendLeg(context, displayedLeg, legsText, contentDescriptionText, false);
        }

        holder.descriptionView.setText(legsText);
        holder.descriptionView.setContentDescription(contentDescriptionText);

        if (!itinerary.getPatternItineraries().isEmpty() && currentPage >= 0 && currentPage < itinerary.getPatternItineraries().size() ) {
            itinerary = itinerary.getPatternItineraries().get(currentPage);
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(DateUtils.formatDateTime(context, itinerary.getStartTime().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL))
                .append(" \u2794 ")
                .append(DateUtils.formatDateTime(context, itinerary.getEndTime().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
        holder.overviewView.setText(sb);

        setItineraryDistance(context, itinerary, holder.walkView);

        // At least one minute is shown, so a start and end that fall in the same minute still read
        // as a 1-minute trip.
        int durationMinutes = Math.max(1, BKKUtils.diffMinutes(itinerary.getStartTime(), itinerary.getEndTime()));
        holder.durationView.setText(formatDuration(context, durationMinutes));
    }

    public static void bindLongDistanceItinerary(Context context, LongDistanceItineraryViewHolder holder, TransitItinerary itinerary) {
        // Clearing the three flags lets alignSummaryItems size the connector lines and overflow
        // badge again when a holder is reused for another itinerary.
        holder.isSummaryExpanded = false;
        holder.isLastItem = false;
        holder.isDetailsExpanded = false;

        List<TransitDisplayedLeg> displayedLegs = itinerary.getDisplayedLegs();

        TransitDisplayedLeg firstRoute = null;
        TransitDisplayedLeg lastRoute = null;
        int routeCount = 0;

        // The start and end rows read firstRoute and lastRoute below, so the legs must include one
        // flagged first and one flagged last; if several are flagged, the later one wins. Three
        // route legs give a transfer count of 2.
        for (TransitDisplayedLeg displayedLeg : displayedLegs) {
            if (displayedLeg.isFirst()) {
                firstRoute = displayedLeg;
            }
            if (displayedLeg.isLast()) {
                lastRoute = displayedLeg;
            }
            if (displayedLeg.getLegType() == TransitDisplayedLeg.DisplayedLegType.ROUTE) {
                routeCount++;
            }
        }
        if (routeCount > 1) {
            holder.transfersView.setText(context.getResources().getQuantityString(R.plurals.plan_trip_transfers, routeCount - 1, routeCount - 1));
            holder.transfersView.setVisibility(View.VISIBLE);
            holder.transferIconView.setVisibility(View.VISIBLE);
        } else {
            holder.transfersView.setVisibility(View.GONE);
            holder.transferIconView.setVisibility(View.GONE);
        }

        holder.lineLayoutView.setVisibility(View.VISIBLE);
        holder.lineLayoutView.setVisibility(View.VISIBLE);

        holder.startTimeView.setText(DateUtils.formatDateTime(context, firstRoute.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
        holder.startStopView.setText(firstRoute.getName());
        holder.endTimeView.setText(DateUtils.formatDateTime(context, lastRoute.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
        holder.endStopView.setText(lastRoute.getName());

        setItineraryDistance(context, itinerary, holder.walkView);

        holder.descriptionView.setText(createIconText(context, R.drawable.itinerary_destination_22dp));
        holder.timeView.setText(DateUtils.formatDateTime(context, itinerary.getEndTime().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));

        int durationMinutes = Math.max(1, BKKUtils.diffMinutes(itinerary.getStartTime(), itinerary.getEndTime()));
        holder.durationView.setText(formatDuration(context, durationMinutes));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        DisabledRecyclerView vehicleListRecyclerView = holder.summaryView;
        vehicleListRecyclerView.setLayoutManager(linearLayoutManager);

        LongDistanceItinerarySummaryVehiclesAdapter adapter = new LongDistanceItinerarySummaryVehiclesAdapter(context, displayedLegs);
        vehicleListRecyclerView.setAdapter(adapter);
        // onDrawOver runs after every draw of the list. This keeps retrying the alignment until
        // the items have real screen positions. A reused holder drops the decoration of its
        // earlier itinerary first.
        while (vehicleListRecyclerView.getItemDecorationCount() > 0) {
            vehicleListRecyclerView.removeItemDecorationAt(0);
        }
        vehicleListRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                refreshSummaryLayout(holder, adapter);
            }
        });

        // The global layout listener removes itself after its first call, so it runs one alignment
        // once the list is laid out, and the draw decoration handles any later retries.
        vehicleListRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshSummaryLayout(holder, adapter);
                vehicleListRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Returns the left edge of the view in screen coordinates, the same coordinate space as the
     * adapter's item centres.
     */
    public static int getScreenX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The width is taken modulo one width unit, so with widthUnit 1080 a width of 300 stays
        // 300 and 1400 becomes 320.
        layoutParams.width = width % widthUnit;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Shows a "+N" badge and the destination row when legs are hidden past the end of the summary
     * list. It needs the linear layout manager and summary adapter set by
     * bindLongDistanceItinerary; otherwise both views are made invisible.
     */
    public static void updateOverflowCount(LongDistanceItineraryViewHolder holder) {
        if (!(holder.summaryView.getLayoutManager() instanceof LinearLayoutManager) || !(holder.summaryView.getAdapter() instanceof LongDistanceItinerarySummaryVehiclesAdapter)) {
            holder.fadedItemsView.setVisibility(View.INVISIBLE);
            holder.destinationLayout.setVisibility(View.INVISIBLE);
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) holder.summaryView.getLayoutManager();
        List<TransitDisplayedLeg> itemList = ((LongDistanceItinerarySummaryVehiclesAdapter) holder.summaryView.getAdapter()).getLegs();

        // The index of the last fully visible item; the layout manager returns -1 when no item is
        // fully laid out yet.
        int leftMostRealVisibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();
        if (leftMostRealVisibleIndex == -1) {
            // no view established yet
            holder.destinationLayout.setVisibility(View.INVISIBLE);
            holder.fadedItemsView.setVisibility(View.INVISIBLE);
            return;
        }

        // Overflow applies only when at least two items lie past that index: with 6 legs and index
        // 2, legs 3 to 5 are hidden, while with index 4 only one leg is past the end and no badge
        // is shown.
        if (leftMostRealVisibleIndex < itemList.size() - 2) {
            holder.destinationLayout.setVisibility(View.VISIBLE);
            holder.fadedItemsView.setVisibility(View.VISIBLE);
            int numberOfLegs = 0;

            // Counts hidden route legs; when none of the hidden legs is a route the badge falls
            // back to "+1".
            for (int i = leftMostRealVisibleIndex + 1; i < itemList.size(); i++) {
                if (itemList.get(i).getLegType() == TransitDisplayedLeg.DisplayedLegType.ROUTE) {
                    numberOfLegs++;
                }
                // If the leg flagged last is among the hidden ones, the lower line is stretched to
                // the overflow badge minus three item margins, and isLastItem is set so
                // alignSummaryItems will not resize it again.
                if (itemList.get(i).isLast()) {
                    int[] location = new int[2];
                    holder.fadedItemsView.getLocationOnScreen(location);
                    setViewWidth(holder.lowerLeftLineView, location[0] - itemMargin * 3);
                    holder.isLastItem = true;
                }
            }
            String buttonText = numberOfLegs > 0 ? ("+" + numberOfLegs) : "+1";
            holder.fadedItemsView.setText(buttonText);
        } else {
            holder.fadedItemsView.setVisibility(View.GONE);
            holder.destinationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the upper connector line up to the first item's centre and the lower one up to the
     * last item's centre, then updates the overflow badge. Each step runs once per bind: the
     * holder flags are set once it has been done, and a centre that wraps to 0 is taken as not
     * laid out yet, so a later call tries again.
     */
    public static void alignSummaryItems(LongDistanceItineraryViewHolder holder, LongDistanceItinerarySummaryVehiclesAdapter adapter) {
        int previousEnd = wrapModulo(adapter.firstCenterX());
        int upperLeftViewScreenX = getScreenX(holder.upperLeftLineView);

        if (!holder.isDetailsExpanded && previousEnd > 0) {
            // Width runs from the line's own screen x to the item centre, less half the gap: a
            // centre of 540 with the line at 48 and itemGap 16 gives 540 - 48 - 8 = 484.
            setViewWidth(holder.upperLeftLineView, previousEnd - upperLeftViewScreenX - itemGap / 2);
            holder.isDetailsExpanded = true;
        }

        int currentEnd = wrapModulo(adapter.lastCenterX());
        if (!holder.isLastItem && currentEnd > 0) {
            // The lower line is measured from the upper line's screen x, so both lines share the
            // same left edge.
            setViewWidth(holder.lowerLeftLineView, currentEnd - upperLeftViewScreenX - itemGap / 2);
            holder.isLastItem = true;
        }
        if (!holder.isSummaryExpanded) {
            updateOverflowCount(holder);
            holder.isSummaryExpanded = true;
        }
    }

    /**
     * Single entry point for both the draw decoration and the layout listener.
     */
    public static void refreshSummaryLayout(LongDistanceItineraryViewHolder holder, LongDistanceItinerarySummaryVehiclesAdapter adapter) {
        alignSummaryItems(holder, adapter);
    }

    /**
     * With both bike and walk distances above zero, the bike icon and both distances are shown;
     * with only bike, the bike distance; otherwise the walk icon and walk distance, even when that
     * is 0.
     */
    public static void setItineraryDistance(Context context, TransitItinerary itinerary, TextView textView) {
        int drawableResource;
        String distanceText;
        if (itinerary.getWalkDistance() > 0 && itinerary.getBikeDistance() > 0) {
            drawableResource = R.drawable.ic_baseline_directions_bike_22;
            distanceText = context.getString(R.string.bike_walk_distance, BKKUtils.formatDistance(itinerary.getBikeDistance()), BKKUtils.formatDistance(itinerary.getWalkDistance()));
        } else if (itinerary.getBikeDistance() > 0) {
            drawableResource = R.drawable.ic_baseline_directions_bike_22;
            distanceText = context.getString(R.string.bike_distance, BKKUtils.formatDistance(itinerary.getBikeDistance()));
        } else {
            drawableResource = R.drawable.ic_baseline_directions_walk_22;
            distanceText = context.getString(R.string.walk_distance, BKKUtils.formatDistance(itinerary.getWalkDistance()));
        }
        textView.setText(distanceText);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableResource, 0, 0, 0);
    }

    public static void bindPlaceLabel(Context context, Object place, TextView view) {
        // The typeface is reset first because only the OTP locality branch sets bold, and a reused
        // view would otherwise keep it.
        view.setTypeface(null, Typeface.NORMAL);

        if (place instanceof AbstractPlace) {
            AbstractPlace abstractPlace = (AbstractPlace) place;
            view.setText(BKKUtils.formatTitleWithSubtitle(abstractPlace.mainTitle, abstractPlace.subTitle));

            // OSM places show the current-location icon when they stand for the user's own
            // position, otherwise an icon looked up from their category.
            if (abstractPlace instanceof OSMPlace) {
                OSMPlace osmPlace = (OSMPlace) abstractPlace;
                view.setCompoundDrawablesWithIntrinsicBounds(abstractPlace.isCurrentPlace() ?
                                view.getContext().getResources().getDrawable(R.drawable.icon_here_i_am_22dp) :
                                getPlaceIcon(view.getContext(), osmPlace.category)
                        , null, null, null);
            } else if (abstractPlace instanceof BKKPlace) {
                view.setCompoundDrawablesWithIntrinsicBounds(getPlaceIcon(view.getContext(), "place")
                        , null, null, null);
            } else if (abstractPlace instanceof OTPPlace) {
                // A locality subtype is shown bold with the city icon; any other OTP place gets
                // the station icon.
                if ("locality".equals(((OTPPlace) abstractPlace).locationSubType)) {
                    view.setTypeface(null, Typeface.BOLD);
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_city, 0, 0, 0);
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_place_bus_station, 0, 0, 0);
                }
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(getPlaceIcon(view.getContext(), null)
                        , null, null, null);
            }
        } else if (place instanceof FavoriteItem) {
            view.setText(((FavoriteItem) place).getFormattedName());
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_place_favorite, 0, 0, 0);
        } else {
            // Any other object is shown by its toString with the empty-place icon.
            view.setText(place.toString());
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_place_empty, 0, 0, 0);
        }
    }

    /**
     * Builds a Material icon from a category name by prefixing "gmd_" and looking up the enum
     * constant. A null category keeps gmd_place, and so does a name with no constant, since
     * valueOf throws IllegalArgumentException, which is ignored. The drawable has a fixed colour
     * and is 24dp with 3dp padding.
     */
    public static Drawable getPlaceIcon(@NonNull Context context, @Nullable String category) {
        GoogleMaterial.Icon resId = GoogleMaterial.Icon.gmd_place;
        if (category != null) {
            try {
                String name = "gmd_" + category;
                resId = GoogleMaterial.Icon.valueOf(name);
            } catch (IllegalArgumentException ignore) {
            }
        }
        return new IconicsDrawable(context)
                .icon(resId)
                .color(-5921371)
                .sizeDp(24)
                .paddingDp(3);
    }

    /**
     * The ticketing location's state now: planned or out of order, otherwise open all day, open
     * (until its closing time, when asked for and known) or closed.
     */
    public static CharSequence getOpeningStatusText(Context context, io.minovo.mobile.api.model.bkk.TransitTicketingLocation location, boolean withCloseTime) {
        if (location.getState() == io.minovo.mobile.api.model.bkk.TransitTicketingLocation.PLANNED) {
            return context.getString(R.string.ticketing_status_planned);
        }
        if (location.getState() == io.minovo.mobile.api.model.bkk.TransitTicketingLocation.INOPERATIVE) {
            return context.getString(R.string.ticketing_status_inoperative);
        }
        if (location.isAlwaysOpen()) {
            return context.getString(R.string.ticketing_always_open);
        }
        if (location.isCurrentlyOpen()) {
            String closes = withCloseTime ? location.getNextCloseTime() : null;
            // Without a close time the format is filled with "", and trim removes the whitespace
            // this leaves at either end of the text.
            return context.getString(R.string.ticketing_open, closes != null ? closes : "").trim();
        }
        return context.getString(R.string.ticketing_closed);
    }
}
