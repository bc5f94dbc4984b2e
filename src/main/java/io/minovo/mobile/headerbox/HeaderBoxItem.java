/*
 * Kinds of action button a context can place in the header.
 */
package io.minovo.mobile.headerbox;

public enum HeaderBoxItem {
    SEARCH,
    TRIP_PLAN,
    FAVOR,
    UNFAVOR,
    REFRESH,
}
