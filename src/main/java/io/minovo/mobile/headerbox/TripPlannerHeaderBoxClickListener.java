/*
 * Callbacks for trip planner rows; each place action carries whether it concerns the origin.
 */
package io.minovo.mobile.headerbox;

public interface TripPlannerHeaderBoxClickListener {

    void onSwapClick();

    void onPlaceClick(boolean isOrigin);

    void onFavorChanged(boolean isOrigin, boolean isChecked);

    void onCancelClick(boolean isOrigin);

}
