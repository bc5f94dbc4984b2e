/*
 * Lists the map layers that can be switched on, each pairing a short code with a string resource
 * for its label; handlers check these constants in an EnumSet before they load or draw anything.
 */
package io.minovo.mobile.map;

import androidx.annotation.StringRes;

import hu.webvalto.bkkfutar.disp.R;

public enum MapLayer {

    SATELLITE("SA", R.string.map_layer_satellite),
    VEHICLES("V", R.string.map_layer_vehicles),
    STOPS("S", R.string.map_layer_stops),
    VENDING_MACHINES("T", R.string.map_layer_ticketing_locations),
    MOLBUBI("B", R.string.map_layer_molbubi),
    WATER("W", R.string.map_layer_fountains),
    STANDARD("ST", R.string.map_layer_satellite);

    public final String code;
    public final @StringRes int labelResId;

    MapLayer(String code, @StringRes int labelResId) {
        this.code = code;

        this.labelResId = labelResId;
    }

}
