/*
 * Lists the point-of-interest kinds, each tied to a lowercase string and an int code, with lookups
 * from either form back to the constant.
 */
package io.minovo.mobile.api.model.poi;

import androidx.annotation.NonNull;

public enum PoiType {
    ATTRACTION("attraction", 0),
    BICYCLE_PUMP("bicycle-pump", 1),
    DRINKING_FOUNTAIN("drinking-fountain", 2),
    MOBI( "mobi", 3),
    TOILET( "toilet", 4);

    private final String _stringValue;

    private final int _intValue;

    PoiType(String stringValue, int intValue) {
        _stringValue = stringValue;
        _intValue = intValue;
    }

    /**
     * Returns null for any code outside 0 to 4. TransitPoiLocation writes -1 for a missing type,
     * and that value comes back as null here.
     */
    public static PoiType fromInt(int value) {
        switch(value) {
            case 0:
                return ATTRACTION;

            case 1:
                return BICYCLE_PUMP;

            case 2:
                return DRINKING_FOUNTAIN;

            case 3:
                return MOBI;

            case 4:
                return TOILET;
        }

        return null;
    }

    /**
     * Compares ignoring case, so "Bicycle-Pump" gives BICYCLE_PUMP. A null or unknown string
     * matches nothing and gives null.
     */
    public static PoiType fromString(String stringValue) {
        for (PoiType type : PoiType.values()) {
            if (type._stringValue.equalsIgnoreCase(stringValue)) {
                return type;
            }
        }

        return null;
    }

    public int toInt() {
        return this._intValue;
    }

    @Override
    @NonNull
    public String toString() {
        // Gives the string form such as "drinking-fountain", not the constant name, so
        // Enum.valueOf lookups need name() instead.
        return this._stringValue;
    }
}
