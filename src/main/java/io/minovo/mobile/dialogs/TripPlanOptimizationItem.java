/*
 * Lists the route optimisation choices shown in the trip-plan settings spinner, each with a stored
 * key and a label string resource.
 */
package io.minovo.mobile.dialogs;

import androidx.annotation.StringRes;

import hu.webvalto.bkkfutar.disp.R;

public enum TripPlanOptimizationItem {

    QUICK("QUICK", R.string.optimization_title_best),
    TRANSFERS("TRANSFERS", R.string.optimization_title_transfers),
    WALK("WALK", R.string.optimization_title_walk);

    public final String key;
    public final @StringRes
    int labelRes;

    TripPlanOptimizationItem(String key, int labelRes) {
        this.key = key;
        this.labelRes = labelRes;
    }

    /**
     * Matches against the constant name, which equals key for all three constants, so a saved key
     * maps back to its constant. An unknown or null name gives null.
     */
    public static TripPlanOptimizationItem fromName(String name) {

        TripPlanOptimizationItem[] values = TripPlanOptimizationItem.values();
        for (TripPlanOptimizationItem value : values) {
            if (value.name().equals(name)) {
                return value;
            }
        }

        return null;
    }
}
