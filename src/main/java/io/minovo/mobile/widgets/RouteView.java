package io.minovo.mobile.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.utils.DesignUtil;

import java.util.List;

/**
 * One line of text for a departure or a vehicle: the vehicle icon of the first route, the route
 * badges (RouteBadgeSpan / RouteCircleSpan, joined when there are several), an arrow when the
 * headsign is a destination, then the headsign.
 */
public class RouteView extends AppCompatTextView {

    public RouteView(@NonNull Context context) {
        super(context);
    }

    public RouteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param large          large icon and badges
     * @param wheelchair     wheelchair overlay on the icon
     * @param attention      attention overlay on the icon (alerts, deviation)
     * @param addDestination the headsign is where the routes go: an arrow before it
     * @param skipOptional   no badges when the first route's badge is optional
     * @param singleLine     the whole line on one line, ellipsized at the end
     */
    public void setRoute(@Nullable String headsign, @NonNull List<TransitRoute> routes, boolean large, boolean wheelchair,
                         boolean attention, boolean addDestination, boolean skipOptional, boolean singleLine) {
        final Context context = getContext();

        SpannableStringBuilder text = DesignUtil.buildRouteListText(context, routes, large, wheelchair, attention, addDestination, skipOptional);
        StringBuilder contentDescription = DesignUtil.buildRouteDescription(context, routes.get(0), wheelchair, attention, addDestination);

        if (!TextUtils.isEmpty(headsign)) {
            text.append(' ').append(headsign);
            contentDescription.append(context.getString(R.string.cd_format_headsign_to, headsign));
        }

        setSingleLine(singleLine);
        setEllipsize(singleLine ? TextUtils.TruncateAt.END : null);
        setText(text);
        setContentDescription(contentDescription);
    }
}
