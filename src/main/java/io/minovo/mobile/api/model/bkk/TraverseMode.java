/*
 * Represents travel modes as int constants whose values index MODE_STRINGS, so each code maps to
 * its name by position. Static predicates group the codes into on-street and transit modes and
 * pick an Android string or drawable resource for a mode. Set stores a group of modes as a boolean
 * array indexed by code. SetIterator walks that array to yield the codes that are present, in
 * ascending order.
 */
package io.minovo.mobile.api.model.bkk;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import io.minovo.mobile.minovo_model.R;
import io.minovo.mobile.utils.BKKUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Iterator;

public class TraverseMode {

    public static final String MODE_STRINGS[] = {
            null, "WALK", "BICYCLE", "CAR", "TRAM", "SUBWAY", "RAIL", "BUS", "TROLLEYBUS", "FERRY", "LOCAL", "COACH", "SUBURBAN_RAILWAY"
    };

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNKNOWN, WALK, BICYCLE, CAR, TRAM, SUBWAY, RAIL, BUS, TROLLEYBUS, FERRY, LOCAL, COACH, SUBURBAN_RAILWAY})
    public @interface Type {
    }

    public static final int UNKNOWN = 0;
    public static final int WALK = 1;
    public static final int BICYCLE = 2;
    public static final int CAR = 3;
    public static final int TRAM = 4;
    public static final int SUBWAY = 5;
    public static final int RAIL = 6;
    public static final int BUS = 7;
    public static final int TROLLEYBUS = 8;
    public static final int FERRY = 9;
    public static final int LOCAL = 10;
    public static final int COACH = 11;
    public static final int SUBURBAN_RAILWAY = 12;

    public static boolean isWalk(int traverseMode) {return WALK == traverseMode;}

    public static boolean isBicycle(int traverseMode) {return BICYCLE == traverseMode;}

    public static boolean isDriving(int traverseMode) {return CAR == traverseMode;}

    // Walk, Bike, and Drive
    public static boolean isOnStreetNonTransit(int traverseMode) {return WALK == traverseMode || BICYCLE == traverseMode || CAR == traverseMode;}

    public static boolean isTransit(int traverseMode) {
        switch(traverseMode) {
            // Every mode except UNKNOWN, WALK, BICYCLE and CAR counts as transit.
            case TRAM: case SUBWAY: case RAIL: case BUS: case FERRY: case TROLLEYBUS: case LOCAL: case COACH: case SUBURBAN_RAILWAY:
                return true;
            default:
                return false;
        }
    }

    @StringRes
    public static int getContentDescriptionByType(int mode) {
        // BUS, LOCAL, COACH, the street modes and any unlisted int all fall through to the generic
        // vehicle description.
        switch (mode) {
            case TRAM:
                return R.string.content_description_tram;
            case SUBWAY:
                return R.string.content_description_subway;
            case RAIL:
                return R.string.content_description_rail;
            case FERRY:
                return R.string.content_description_ferry;
            case TROLLEYBUS:
                return R.string.content_description_trolleybus;
            case SUBURBAN_RAILWAY:
                return R.string.content_description_suburban_railway;
            default:
                return R.string.content_description_vehicle;
        }
    }

    @DrawableRes
    public static int getUnknownVehicleDrawable(boolean darkBackground) {
        if(darkBackground) {
            return R.drawable.unknown_vehicle_dark;
        } else {
            return R.drawable.unknown_vehicle;
        }
    }

    /**
     * idx is the next index to examine. After next returns i, idx becomes i + 1, so remove clears
     * idx - 1. For a set {1, 7}, next gives 1 (idx 2), next gives 7 (idx 8), and remove then
     * clears 7. hasNext only scans ahead and never moves idx.
     */
    public static class SetIterator implements Iterator<Integer> {
        private Set set;
        private int idx;

        private SetIterator(Set set) {
            this.set = set;
            this.idx = 0;
        }

        @Override
        public boolean hasNext() {
            for (int i = idx; i < set.values.length; i++) {
                if (set.values[i]) {
                    return true;
                }
            }
            return false;
        }

        // Removes the mode last returned by next()
        @Override
        public void remove() {
            // Before the first next, idx is 0, so remove does nothing.
            if (idx > 0) {
                set.values[idx - 1] = false;
            }
        }

        @Override
        public Integer next() {
            while (true) {
                if (idx >= set.values.length) {
                    // Running past the end throws a plain RuntimeException.
                    throw new RuntimeException("next() called when hasNext() returned false");
                } else if (set.values[idx]) {
                    idx += 1;
                    return idx - 1;
                } else {
                    idx += 1;
                }
            }
        }
    }

    /**
     * values[m] being true means mode m is in the set. The array length matches MODE_STRINGS.
     */
    public static class Set implements Iterable<Integer> {

        public boolean[] values;

        public Set() {
            values = new boolean[MODE_STRINGS.length];
        }

        /**
         * Initialize a set with one or more modes.
         */
        public Set(@Type int[] mode) {
            this();
            for (final int m : mode) {
                add(m);
            }
        }

        public Set(boolean[] values) {
            // Arrays.copyOf pads a shorter input with false or cuts a longer one down to 13
            // entries, and the caller's array is not shared.
            this.values = Arrays.copyOf(values, MODE_STRINGS.length);
        }

        public Set (final Set source) {
            this.values = Arrays.copyOf(source.array(), MODE_STRINGS.length);
        }

        public void add(@Type int value) {
            // A value outside 0 to 12 throws ArrayIndexOutOfBoundsException. remove behaves the
            // same way.
            values[value] = true;
        }

        public boolean contains(@Type int value) {
            // Out-of-range values return false instead of throwing. Because the test is value > 0,
            // UNKNOWN reports false even after add(UNKNOWN).
            return value > 0 && value < values.length && values[value];
        }

        public void remove(@Type int value) {
            values[value] = false;
        }

        // Iterator implementation. Allows to do:
        // for (int mode : set) { ... }
        @Override
        public Iterator<Integer> iterator() {
            return new SetIterator(this);
        }

        @Override
        public boolean equals(Object o) {
            if ( !(o instanceof Set)) {return false;}
            return Arrays.equals(((Set) o).values, this.values);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values);
        }

        /**
         * Returns the backing array itself, so writing to it changes the set, and the copy
         * constructor reads it through this method.
         */
        public boolean[] array() {
            return values;
        }

        @Override
        public String toString() {
            // Returns null for an empty set. The first present mode turns null into "", so no
            // leading comma appears. For modes 1 and 7 the result is the name for 1, a comma, then
            // the name for 7, as given by BKKUtils.getItemAt.
            String out = null;
            for (int i = 0; i < values.length; i++) {
                if (values[i]) {
                    if (out != null) {
                        out = out + ",";
                    } else {
                        out = "";
                    }
                    out += BKKUtils.getItemAt(i, MODE_STRINGS);
                }
            }
            return out;
        }
    }

}
