/*
 * Names the three walking speeds that can be chosen on the settings seek bar, each with its
 * progress value from 0 to 2 and a label resource.
 */
package io.minovo.mobile.dialogs;

import androidx.annotation.StringRes;

import hu.webvalto.bkkfutar.disp.R;

public enum WalkProfile {

    SLOW(0, R.string.plan_trip_walk_profile_slow), MID(1, R.string.plan_trip_walk_profile_medium), FAST(2, R.string.plan_trip_walk_profile_fast);

    public final int value;
    public final @StringRes int labelRes;

    WalkProfile(int value, int labelRes) {
        this.value = value;
        this.labelRes = labelRes;
    }

    /**
     * Any value other than 0 or 2, including -1 for unset, falls back to MID.
     */
    public static WalkProfile fromValue(int walkProfile) {

        if (walkProfile == SLOW.value) {
            return SLOW;
        }

        if (walkProfile == FAST.value) {
            return FAST;
        }

        return MID;
    }

}
