/*
 * Each header variant's layout resource and four margin dimensions, which HeaderBoxManager applies
 * to the outer container when it switches to that variant.
 */
package io.minovo.mobile.headerbox;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;

import hu.webvalto.bkkfutar.disp.R;

public enum HeaderBoxType {
    DEFAULT(
            R.layout.header_box_default,
            R.dimen.margin_small, R.dimen.margin_normal_plus_half,
            R.dimen.margin_normal_plus_half, R.dimen.margin_small
    ),
    TRIP_ROUTE(
            R.layout.header_box_triproute,
            R.dimen.margin_small, R.dimen.margin_normal_plus_half,
            R.dimen.margin_normal_plus_half, R.dimen.margin_small
    ),
    ONBOARD(
            R.layout.header_box_onboard,
            R.dimen.margin_small, R.dimen.margin_normal_plus_half,
            R.dimen.margin_normal_plus_half, R.dimen.margin_small
    ),
    /**
     * Trip planner and itinerary use smaller margins than the three title-style headers.
     */
    TRIP_PLANNER(
            R.layout.header_box_tripplanner,
            R.dimen.margin_small, R.dimen.margin_small,
            R.dimen.margin_small, R.dimen.margin_small
    ),
    ITINERARY(
            R.layout.header_box_itinerary,
            R.dimen.margin_extra_small, R.dimen.margin_small,
            R.dimen.margin_small, R.dimen.margin_extra_small
    );

    @DimenRes
    public final int marginTopRes;
    @DimenRes
    public final int marginBottomRes;
    @DimenRes
    public final int marginStartRes;
    @DimenRes
    public final int marginEndRes;
    @LayoutRes
    public final int layoutRes;

    /**
     * Arguments run layout, top, start, end, bottom, which differs from the field declaration
     * order, so new entries must follow this signature; margins stay resource ids until the header
     * is shown.
     */
    HeaderBoxType(int layoutRes, int marginTopRes, int marginStartRes, int marginEndRes, int marginBottomRes) {
        this.layoutRes = layoutRes;
        this.marginTopRes = marginTopRes;
        this.marginStartRes = marginStartRes;
        this.marginEndRes = marginEndRes;
        this.marginBottomRes = marginBottomRes;
    }
}
