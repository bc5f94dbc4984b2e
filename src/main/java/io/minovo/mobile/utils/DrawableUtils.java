/*
 * Builds the bitmaps and Google Maps MarkerOptions for stops, bike rental stations, POIs,
 * ticketing locations and vehicles. Each create…Icon method first turns the inputs that change the
 * picture into a string key. It then returns the bitmap the BitmapManager singleton holds for that
 * key, or draws or decodes a new one and stores it under the key. The create…MarkerOptions methods
 * wrap those bitmaps with a position, mostly a centre anchor and a flat orientation, and a z-index
 * that orders marker kinds: alert stops 5, route stops and vehicles 4 (highlighted vehicles 5),
 * stop times and ticketing 3, bike rentals 2, POIs and theme markers 1. Stop icons are drawn by
 * StopIconView, optionally with a heading arrow rotated about the bitmap centre.
 */
package io.minovo.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.BitmapManager;
import io.minovo.mobile.adapters.TripStopsListAdapter;
import io.minovo.mobile.api.model.bkk.TransitBikeRentalStation;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitStopTime;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitTripDetailsOTP;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.poi.TransitPoiLocation;
import io.minovo.mobile.uiservice.UiServiceManager;
import io.minovo.mobile.widgets.AlertStopIconView;
import io.minovo.mobile.widgets.StopIconView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DrawableUtils {

    /**
     * Scales only the HSV value (brightness) by 0.8, so hue and saturation stay the same; e.g.
     * 0xFFFF0000 (value 1.0) becomes value 0.8, about 0xFFCC0000. HSVToColor(float[]) always
     * returns a fully opaque colour, so any input alpha is lost.
     */
    @ColorInt
    public static int darkenColor(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    /**
     * Uses the screen's measured horizontal DPI (xdpi), not the logical density, as the scale over
     * the 160 dpi baseline; e.g. xdpi 320 gives a factor of 2, so 16 dp becomes 32 px, rounded to
     * the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        float px = dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Centres the drawable horizontally by its intrinsic width and stretches it from the top edge
     * down to the canvas height minus offset, then draws it rotated by angle degrees around (px,
     * py). With a 40 px canvas and a 16 px wide icon, x is 12 and the bounds run from 12 to 28.
     * The save/restore pair keeps the rotation from affecting later drawing on the same canvas.
     */
    public static void drawCenteredRotated(Canvas canvas, Drawable icon, float angle, int offset, float px, float py) {

        final int intrinsicWidth = icon.getIntrinsicWidth();
        final int x = (canvas.getWidth() - intrinsicWidth) / 2;
        icon.setBounds(x, 0, x + icon.getIntrinsicWidth(), canvas.getHeight() - offset);
        canvas.save();
        canvas.rotate(angle, px, py);
        icon.draw(canvas);
        canvas.restore();

    }

    /**
     * The cache key holds only the pixel size and the triangle flag, so every alert stop of the
     * same size and flag shares one bitmap. On a cache miss, an AlertStopIconView is drawn into a
     * square bitmap whose side is the stop icon dimension.
     */
    public static Bitmap createAlertStopIcon(Context context, boolean isLarge, boolean triangle) {

        int dedicatedPixelSize = (int) context.getResources().getDimension(isLarge ? R.dimen.stop_icon_normal : R.dimen.stop_icon_small);

        final String bitmapKey = String.format("TransitStop: alert-%s-%s",
                dedicatedPixelSize, triangle);
        final Bitmap cachedBitmap = BitmapManager.getInstance().getBitmap(bitmapKey);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        AlertStopIconView iconView = new AlertStopIconView(context);

        iconView.setAlert(dedicatedPixelSize, dedicatedPixelSize / 2, dpToPx(context, 1), triangle);

        Bitmap imageBitmap = Bitmap.createBitmap(dedicatedPixelSize, dedicatedPixelSize, Bitmap.Config.ARGB_8888);
        // Tags the bitmap with the screen density, so code that scales by bitmap density treats
        // its pixels as already matching the screen.
        imageBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);

        Canvas canvas = new Canvas(imageBitmap);
        iconView.draw(canvas);

        BitmapManager.getInstance().putBitmap(bitmapKey, imageBitmap);
        return imageBitmap;
    }

    /**
     * Passes isStale on as the alert icon's triangle flag. The stop supplies only the position
     * here; the icon does not depend on it.
     */
    public static MarkerOptions createStopMarkerOptions(Context context, TransitStop stop, boolean isLarge, boolean isStale) {

        final MarkerOptions markerOptions = new MarkerOptions();

        final Bitmap icon = createAlertStopIcon(context, isLarge, isStale);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));

        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(stop.getLatLng());
        markerOptions.flat(true);
        markerOptions.zIndex(5.0f);

        return markerOptions;
    }

    /**
     * Decodes the station's image resource, which BitmapFactory scales to the screen density. The
     * result is cached under the resource id and the stale flag, so it is shared by every station
     * with the same pair.
     */
    public static Bitmap createBikeRentalIcon(Context context, TransitBikeRentalStation station, boolean isLarge, boolean isStale) {
        final int imageResource = station.getImageResource(isLarge);

        final String bitmapKey = String.format("BikeRental: %s-%s",
                imageResource, isStale);
        final Bitmap cachedBitmap = BitmapManager.getInstance().getBitmap(bitmapKey);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        final Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), imageResource);

        BitmapManager.getInstance().putBitmap(bitmapKey, imageBitmap);
        return imageBitmap;
    }

    public static MarkerOptions createBikeRentalMarkerOptions(Context context, TransitBikeRentalStation station, boolean isLarge, boolean isStale) {

        final MarkerOptions markerOptions = new MarkerOptions();

        final Bitmap icon = createBikeRentalIcon(context, station, isLarge, isStale);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));

        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(station.getLatLng());
        markerOptions.flat(true);
        markerOptions.zIndex(2.0f);

        return markerOptions;
    }

    /**
     * The key adds the POI type to the resource id, so two POI types that use the same image still
     * get separate cache entries.
     */
    public static Bitmap createPoiIcon(Context context, TransitPoiLocation transitPoiLocation, boolean isLarge, boolean isStale) {
        final int imageResource = transitPoiLocation.getIconImageResource(isLarge);

        final String bitmapKey = String.format("POI: %s-%s-%s", transitPoiLocation.getType(),
                imageResource, isStale);
        final Bitmap cachedBitmap = BitmapManager.getInstance().getBitmap(bitmapKey);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        final Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), imageResource);

        BitmapManager.getInstance().putBitmap(bitmapKey, imageBitmap);
        return imageBitmap;
    }

    public static MarkerOptions createPoiMarkerOptions(Context context, TransitPoiLocation transitPoiLocation, boolean isLarge, boolean isStale) {

        final MarkerOptions markerOptions = new MarkerOptions();

        final Bitmap icon = createPoiIcon(context, transitPoiLocation, isLarge, isStale);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));

        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(transitPoiLocation.getLatLng());
        markerOptions.flat(true);
        markerOptions.zIndex(1.0f);

        return markerOptions;
    }

    /**
     * Draws a plain one-colour stop circle in theme_color_3, with no heading (-1), no arrow and no
     * stale state. No anchor is set, so the marker keeps the library's default anchor, unlike the
     * centred stop markers.
     */
    public static MarkerOptions createThemeMarkerOptions(Context context, LatLng latLng, boolean isLarge) {

        final MarkerOptions markerOptions = new MarkerOptions();

        final Bitmap icon = createStopIconFromColors(context, Collections.singletonList(ContextCompat.getColor(context, R.color.theme_color_3)), isLarge,-1, false, false);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        markerOptions.zIndex(1.f);

        markerOptions.position(latLng);

        return markerOptions;
    }

    /**
     * With withCustomIcon set and a style image present, the image name becomes a drawable name:
     * dashes become underscores, the name is lowercased, and a size suffix is appended. For
     * example, a large "Metro-M1" maps to "metro_m1_22dp". Any other case falls back to a coloured
     * circle.
     */
    public static Bitmap createStopIcon(Context context, TransitStop stop, TransitRoute route, boolean isLarge, boolean drawArrow, boolean isStale, boolean withCustomIcon) {
        if (withCustomIcon) {
            if (stop != null && stop.getStyle() != null && stop.getStyle().getImage() != null) {

                final String resourceName = stop.getStyle().getImage().replace("-", "_").toLowerCase() + (isLarge ? "_22dp" : "_16dp");
                // getIdentifier returns 0 when no drawable has that name, so an unknown style
                // image falls through to the colour-based icon instead of failing.
                final int resource = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
                if (resource != 0) {
                    return createStopIconFromDrawable(context, resource, isLarge, stop.getBearing(), drawArrow, isStale);
                }
            }
        }

        // A null stop gets heading -1; the colours come from getStopColors, which also handles a
        // null stop.
        return createStopIconFromColors(context, getStopColors(context, stop, route), isLarge, stop != null ? stop.getBearing() : -1.f, drawArrow, isStale);
    }

    /**
     * The key keeps the heading only when an arrow is drawn, so arrowless icons share one cache
     * entry whatever the bearing. The colour ints are appended in decimal with no separator, e.g.
     * [-1, -16777216] becomes "-1-16777216".
     */
    public static Bitmap createStopIconFromColors(Context context, List<Integer> colors, boolean isLarge, float heading, boolean drawArrow, boolean isStale) {
        final StringBuilder sb = new StringBuilder();
        // The key follows the list order, as the drawing itself uses the colors in their given
        // order.
        colors.stream().forEach(sb::append);
        int dedicatedPixelSize = (int) context.getResources().getDimension(isLarge ? R.dimen.stop_icon_normal : R.dimen.stop_icon_small);

        final String bitmapKey = String.format("TransitStop: %s-%s-%s-%s-%s",
                dedicatedPixelSize, sb, drawArrow ? heading : "", drawArrow, isStale);
        final Bitmap cachedBitmap = BitmapManager.getInstance().getBitmap(bitmapKey);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        StopIconView iconView = new StopIconView(context);
        Drawable icon = ContextCompat.getDrawable(context, isLarge ? R.drawable.stop_arrow_22dp : R.drawable.stop_arrow_16dp);
        // The offset is how much taller the arrow drawable is than the circle, and the bitmap
        // grows by it on every side so the rotated arrow fits. For example, a 44 px circle and a
        // 60 px arrow give an offset of 16 and a total of 76. Without an arrow, the total equals
        // the circle size.
        int offset = drawArrow ? icon.getIntrinsicHeight() - dedicatedPixelSize : 0;
        int totalSize = dedicatedPixelSize + 2 * offset;

        // The second colour is red for stale stops and white otherwise. totalSize / 2 is passed
        // rather than dedicatedPixelSize / 2; the two differ only when an arrow adds an offset.
        iconView.configure(colors.stream().mapToInt(Integer::intValue).toArray(), isStale ? Color.RED : Color.WHITE,
                dedicatedPixelSize, totalSize / 2, dpToPx(context, 1));

        Bitmap imageBitmap = Bitmap.createBitmap(totalSize, totalSize, Bitmap.Config.ARGB_8888);
        imageBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);

        Canvas canvas = new Canvas(imageBitmap);
        iconView.draw(canvas);

        if (drawArrow) {
            // The arrow is drawn after the circle, so it lies on top. Its bounds run from 0 to
            // totalSize minus offset, which works out to circle size plus offset, exactly the
            // arrow's intrinsic height (60 in the 44/16 example).
            drawCenteredRotated(canvas, icon, heading, offset, imageBitmap.getWidth() / 2.f, imageBitmap.getHeight() / 2.f);
        }

        BitmapManager.getInstance().putBitmap(bitmapKey, imageBitmap);
        return imageBitmap;
    }

    /**
     * Same layout as the colour variant, but with a drawable placed at (offset, offset) at its
     * intrinsic size. The offset is again the arrow height minus the icon height. The key uses the
     * resource id in place of the pixel size and colours.
     */
    public static Bitmap createStopIconFromDrawable(Context context, @DrawableRes int resource, boolean isLarge, float heading, boolean drawArrow, boolean isStale) {

        final String bitmapKey = String.format("TransitStop: %s-%s-%s-%s",
                resource, drawArrow ? heading : "", drawArrow, isStale);
        final Bitmap cachedBitmap = BitmapManager.getInstance().getBitmap(bitmapKey);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }


        Drawable icon = ContextCompat.getDrawable(context, resource);

        Drawable arrow = ContextCompat.getDrawable(context, isLarge ? R.drawable.stop_arrow_22dp : R.drawable.stop_arrow_16dp);
        int offset = drawArrow ? arrow.getIntrinsicHeight() - icon.getIntrinsicHeight() : 0;

        Bitmap imageBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth() + 2 * offset, icon.getIntrinsicHeight() + 2 * offset, Bitmap.Config.ARGB_8888);
        imageBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);

        Canvas canvas = new Canvas(imageBitmap);

        icon.setBounds(offset, offset, offset + icon.getIntrinsicWidth(), offset + icon.getIntrinsicHeight());
        icon.draw(canvas);

        if (drawArrow) {
            drawCenteredRotated(canvas, arrow, heading, offset, imageBitmap.getWidth() / 2.f, imageBitmap.getHeight() / 2.f);
        }

        BitmapManager.getInstance().putBitmap(bitmapKey, imageBitmap);
        return imageBitmap;
    }

    @NonNull
    public static List<Integer> getStopColors(Context context, TransitStop stop, TransitRoute route) {
        if (route != null) {
            return Collections.singletonList(route.getBackgroundColor());
        }
        else {
            if (stop != null && stop.getStyle() != null && stop.getStyle().getColors() != null && !stop.getStyle().getColors().isEmpty()) {
                return stop.getStyle().getColors().stream().map(DrawableUtils::parseHexColor).collect(Collectors.toList());
            }
            else {
                return Collections.singletonList(parseHexColor(context.getString(R.string.help_nearby_departures_route_color)));
            }
        }
    }

    /**
     * The arrow is drawn only when the stop has a bearing, and useNamedImage selects the
     * style-image path. The stop must be non-null, since its bearing and position are read
     * directly.
     */
    public static MarkerOptions createStopRouteMarkerOptions(Context context, TransitStop stop, boolean isLarge,
                                                             boolean useNamedImage, TransitRoute route, boolean isStale) {

        final MarkerOptions markerOptions = new MarkerOptions();

        final Bitmap icon = createStopIcon(context, stop, route, isLarge, stop.hasBearing(), isStale, useNamedImage);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));

        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(stop.getLatLng());
        markerOptions.flat(true);
        markerOptions.zIndex(4.0f);

        return markerOptions;
    }

    /**
     * Prepends '#' for Color.parseColor, which accepts RRGGBB or AARRGGBB, so "FF0000" gives
     * opaque red. Any other format makes parseColor throw IllegalArgumentException.
     */
    public static int parseHexColor(String s) {
        return Color.parseColor("#" + s);
    }

    /**
     * Builds a pill-shaped marker: the route-coloured circle is split in half and stretched to
     * hold the stop time text, and an arrow is added that points along the stop's bearing. The
     * cache key covers everything that changes the drawing.
     */
    public static Bitmap createStopTimeIcon(Context context, boolean isLarge, TransitStop transitStop, TransitStopTime stopTime, TransitTripDetailsOTP tripDetails) {
        float heading = transitStop.getBearing();
        String value = stopTime.getSomeTimeAsString();
        boolean upcoming = TripStopsListAdapter.isStopTimeUpcoming(tripDetails, stopTime);
        int colorInPastFuture = TripStopsListAdapter.getStopTimeColor(context, stopTime, upcoming);
        // The size comes from fixed 22/16 dp through dpToPx, not from the stop icon dimension
        // resources used by the other stop icons.
        int dedicatedPixelSize = dpToPx(context, isLarge ? 22 : 16);

        StopIconView iconView = new StopIconView(context);

        iconView.configure(new int[]{tripDetails.getTrip().getRoute().getBackgroundColor()}, Color.WHITE,
                dedicatedPixelSize, dedicatedPixelSize / 2, dpToPx(context, 1));

        // The key uses the size, route color, heading, text, upcoming flag and text color. The
        // iconView configured above is only drawn on a cache miss.
        final String bitmapKey = String.format("TransitStop[time]: %s-%s-%s-%s-%s-%s",
                isLarge, tripDetails.getTrip().getRoute().getBackgroundColor(), heading, value, upcoming, colorInPastFuture);
        final Bitmap cachedBitmap = BitmapManager.getInstance().getBitmap(bitmapKey);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        Drawable icon = ContextCompat.getDrawable(context, isLarge ? R.drawable.stop_arrow_22dp : R.drawable.stop_arrow_16dp);
        // Margin around the pill: the arrow height minus the circle size. totalImageWidth is used
        // as the final bitmap's height.
        int iconXoffset = icon.getIntrinsicHeight() - dedicatedPixelSize;
        int totalImageWidth = dedicatedPixelSize + 2 * iconXoffset;
        // The text size is two thirds of the circle diameter; a 32 px circle gives text of about
        // 21.3 px.
        float textFontWidth = dedicatedPixelSize * 2.0f / 3.0f;

        Bitmap imageBitmapObject = Bitmap.createBitmap(dedicatedPixelSize, dedicatedPixelSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmapObject);

        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setColor(colorInPastFuture);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paint.setTextSize(textFontWidth);
        paint.getTextBounds(value, 0, value.length(), bounds);
        // getTextBounds measures the tight box around the text. This value is the vertical padding
        // that centres that box's height in the circle; e.g. a circle of 32 and text 16 px high
        // give 8, putting the baseline at 24.
        float imageXoffset = (dedicatedPixelSize - bounds.height()) / 2.0f;

        canvas.save();
        // The circle is drawn into a temporary bitmap of circle size, rotated about its own
        // centre. Only slices of that bitmap are copied into the final image.
        canvas.rotate(heading, canvas.getWidth() / 2.f, canvas.getHeight() / 2.f);
        iconView.draw(canvas);
        canvas.restore();

        int textSectionWidth = bounds.width();
        // The final width inserts the text width between the two half circles, while the height
        // stays circle plus twice the margin. For example, circle 32, margin 10 and text 40 give a
        // 92 by 52 bitmap.
        int imageWidth = 2 * iconXoffset + dedicatedPixelSize + textSectionWidth;

        Bitmap bitmap2 = Bitmap.createBitmap(imageWidth, totalImageWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap2);
        canvas1.save();
        canvas1.translate(iconXoffset, iconXoffset);
        // left half of the circle, a stretched middle column behind the text, then the right half
        canvas1.drawBitmap(imageBitmapObject, new Rect(0,0,dedicatedPixelSize / 2, dedicatedPixelSize), new Rect(0,0,dedicatedPixelSize / 2, dedicatedPixelSize), null);
        // The 2 px column at the circle's centre is stretched across the text width; with circle
        // 32 and text 40, the destination spans x 16 to 56. The right half then lands at 56 to 72.
        canvas1.drawBitmap(imageBitmapObject, new Rect(dedicatedPixelSize / 2 - 1,0,dedicatedPixelSize / 2 + 1, dedicatedPixelSize), new Rect(dedicatedPixelSize / 2,0,dedicatedPixelSize + textSectionWidth - dedicatedPixelSize / 2, dedicatedPixelSize), null);
        canvas1.drawBitmap(imageBitmapObject, new Rect(dedicatedPixelSize / 2,0,dedicatedPixelSize, dedicatedPixelSize), new Rect(dedicatedPixelSize / 2 + textSectionWidth,0,dedicatedPixelSize + textSectionWidth, dedicatedPixelSize), null);

        // The text starts at the left edge of the stretched middle (half the circle size) and
        // keeps the same margin translation as the pill.
        canvas1.drawText(value, dedicatedPixelSize / 2, imageXoffset + bounds.height(), paint);

        // Restoring before saving again clears the margin translation, so each arrow branch below
        // applies its own placement from the origin.
        canvas1.restore();
        canvas1.save();

        // Exact float comparisons choose where the arrow goes. At 0 it is shifted right by the
        // margin plus half the text width, with no rotation. At 180 it is shifted left and rotated
        // about the whole bitmap centre. Headings strictly between 0 and 180 pivot on the right
        // end's circle centre, e.g. 90. Every other value, e.g. 270 or -90, pivots on the left
        // end's circle centre.
        if (heading == 0) {
            canvas1.translate(iconXoffset + bounds.width() / 2.f, 0);
        }
        else if (heading == 180) {
            canvas1.translate(-bounds.width() / 2.f - iconXoffset, 0);
            canvas1.rotate(heading, bitmap2.getWidth() / 2.f, bitmap2.getHeight() / 2.f);
        } else if (heading > 0 && heading < 180) {
            canvas1.translate(iconXoffset + bounds.width(), 0);
            canvas1.rotate(heading, dedicatedPixelSize / 2, bitmap2.getHeight() / 2.f);
        }
        else {
            canvas1.translate(iconXoffset, 0);
            canvas1.rotate(heading, dedicatedPixelSize / 2, bitmap2.getHeight() / 2.f);
        }
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        icon.draw(canvas1);
        canvas1.restore();

        // The temporary circle bitmap is freed once its slices have been copied; only bitmap2 is
        // cached and returned.
        imageBitmapObject.recycle();

        BitmapManager.getInstance().putBitmap(bitmapKey, bitmap2);
        return bitmap2;
    }

    /**
     * Starts from the route stop options, which supply the position, centre anchor and flat
     * setting. It then lowers the z-index to 3 and swaps in the time pill icon, so the route stop
     * icon is still built and cached first.
     */
    public static MarkerOptions createStopTimeMarkerOptions(Context context, TransitTripDetailsOTP tripDetails,
                                                                    TransitStop stop, boolean isLarge,
                                                                    TransitStopTime stopTime
    ) {

        final MarkerOptions markerOptions = createStopRouteMarkerOptions(context, stop, isLarge,
                false, tripDetails.getTrip().getRoute(), false);
        markerOptions.zIndex(3.0f);

        final Bitmap icon = createStopTimeIcon(context, isLarge, stop, stopTime, tripDetails);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));

        return markerOptions;
    }

    /**
     * Cached per resource id and selection flag; the location object only supplies which resource
     * to decode.
     */
    public static Bitmap createTicketingIcon(Context context, TransitTicketingLocation transitPoiLocation, boolean isLarge, boolean isSelected) {
        final int imageResource = transitPoiLocation.getIconImageResource(isLarge);

        final String bitmapKey = String.format("TicketingLocation: %s-%s",
                imageResource, isSelected);
        final Bitmap cachedBitmap = BitmapManager.getInstance().getBitmap(bitmapKey);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        final Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), imageResource);

        BitmapManager.getInstance().putBitmap(bitmapKey, imageBitmap);
        return imageBitmap;
    }

    public static MarkerOptions createTicketingMarkerOptions(Context context, TransitTicketingLocation transitPoiLocation, boolean isLarge, boolean isSelected) {

        final MarkerOptions markerOptions = new MarkerOptions();

        final Bitmap icon = createTicketingIcon(context, transitPoiLocation, isLarge, isSelected);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));

        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(transitPoiLocation.getLatLng());
        markerOptions.flat(true);
        markerOptions.zIndex(3.0f);

        return markerOptions;
    }

    /**
     * The wheelchair overlay is shown only when the vehicle has a trip and is accessible. The
     * attention overlay is shown when the vehicle is stale, deviated or congested. The arrow is
     * shown whenever the vehicle has a bearing.
     */
    public static Bitmap createVehicleIcon(Context context, TransitVehicle vehicle, boolean isLarge) {

        return createVehicleIconWithOverlays(context,
                vehicle,
                isLarge,
                vehicle.getTrip() != null && vehicle.isWheelchairAccessible(),
                    vehicle.isStale() || vehicle.isDeviated() || vehicle.isCongested(),
                    vehicle.hasBearing(),
                    vehicle.getBearing());

    }

    /**
     * The base image comes from UiServiceManager by the style icon name and size. The key combines
     * UiServiceManager's cache key for the scale parameters with the arrow resource, both overlay
     * flags, drawArrow and the heading.
     */
    public static Bitmap createVehicleIconWithOverlays(Context context, TransitVehicle vehicle, boolean isLarge, boolean wheelchair, boolean attention, boolean drawArrow, Float heading) {

        int arrowResource = vehicle.getArrowDrawable(isLarge);
        int overlayWheelChairResource = isLarge ? R.drawable.overlay_wheelchair_32dp : R.drawable.overlay_wheelchair_22dp;
        int overlayAttentionResource = isLarge ? R.drawable.overlay_attention_32dp : R.drawable.overlay_attention_22dp;

        final UiServiceManager uiServiceManager = App.getInstance().getUiServiceManager();
        final Map<String, String> params = uiServiceManager.addScaleParam(vehicle.getStyle().getIcon(), isLarge);
        final String bitmapKey = String.format("TransitVehicle: %s-%s-%s-%s-%s-%s",
                uiServiceManager.buildCacheKey(params), arrowResource, wheelchair, attention, drawArrow, heading);
        final Bitmap cachedBitmap = BitmapManager.getInstance().getBitmap(bitmapKey);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        Bitmap bitmap0 = App.getInstance().getUiServiceManager().getImage(vehicle.getStyle().getIcon(), isLarge);
        Drawable icon = new BitmapDrawable(context.getResources(), bitmap0);
        Drawable arrow = ContextCompat.getDrawable(context, arrowResource);

        Drawable overlayWheelChair = ContextCompat.getDrawable(context, overlayWheelChairResource);
        Drawable overlayAttention = ContextCompat.getDrawable(context, overlayAttentionResource);

        // The offset is twice the arrow's excess height over the base icon, and the bitmap side
        // adds 100 times the "scale" parameter. For example, scale 1.5 and an offset of 20 give
        // 170 px. Float.valueOf throws if the scale entry is missing or not a number.
        int offset = drawArrow ? (arrow.getIntrinsicHeight() - icon.getIntrinsicHeight()) * 2 : 0;

        int totalSize = offset + (int)(100.f * Float.valueOf(params.get("scale")));

        Bitmap imageBitmapObject = Bitmap.createBitmap(totalSize, totalSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmapObject);

        // The arrow is drawn first, so the icon covers its base. It is rotated about the canvas
        // centre (integer division) and sits at the top edge, starting offset / 2 from the left.
        if (drawArrow && heading != null) {
            int arrowWidth = arrow.getIntrinsicWidth();
            int arrowHeight = arrow.getIntrinsicHeight();

            canvas.save();
            canvas.rotate(heading, canvas.getWidth() / 2, canvas.getHeight() / 2);
            arrow.setBounds(offset / 2, 0, offset / 2 + arrowWidth, arrowHeight);
            arrow.draw(canvas);
            canvas.restore();
        }

        // The icon is stretched into the canvas inset by offset / 2 on each side, so its drawn
        // size is 100 × scale whatever its own size; in the 170 px example the bounds run from 10
        // to 160.
        icon.setBounds(offset / 2, offset / 2, canvas.getWidth() - offset / 2, canvas.getHeight() - offset / 2);
        icon.draw(canvas);

        // The overlays share the icon's bounds and are drawn after it. Attention is drawn last, on
        // top of the wheelchair overlay.
        if (wheelchair) {
            overlayWheelChair.setBounds(offset / 2, offset / 2, canvas.getWidth() - offset / 2, canvas.getHeight() - offset / 2);
            overlayWheelChair.draw(canvas);
        }

        if (attention) {
            overlayAttention.setBounds(offset / 2, offset / 2, canvas.getWidth() - offset / 2, canvas.getHeight() - offset / 2);
            overlayAttention.draw(canvas);
        }

        BitmapManager.getInstance().putBitmap(bitmapKey, imageBitmapObject);
        return imageBitmapObject;
    }

    /**
     * Highlighted vehicles get z-index 5, level with alert stop markers. Other vehicles get 4,
     * level with route stops.
     */
    public static MarkerOptions createVehicleMarkerOptions(Context context, TransitVehicle vehicle,
                                                                                               boolean isLarge,
                                                                                               boolean highlight
    ) {

        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(vehicle.getLocation().getLatLng());

        final Bitmap icon = createVehicleIcon(context, vehicle, isLarge);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));

        markerOptions.flat(true);
        markerOptions.zIndex(highlight ? 5.0f : 4.0f);

        return markerOptions;
    }
}
