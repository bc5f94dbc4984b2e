/*
 * Lets the user pick one of four layout presets with radio-button preferences, and fills five
 * per-screen layout groups from the chosen preset. setupPreferences runs after the XML is
 * inflated. It makes this fragment the click listener, checks the radio button matching the stored
 * "pref_layout" key and applies that preset. While the fragment is resumed it listens for
 * SharedPreferences writes: a preset key written as true is recorded under "pref_layout" and its
 * preset is applied again. Only the custom preset leaves the groups enabled for editing; the
 * others set fixed modes and disable them.
 */
package io.minovo.mobile.fragments.preference;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.Preference;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.activities.PreferencesActivity;
import io.minovo.mobile.fragments.base.BasePreferencesFragment;

public class LayoutPreferencesFragment extends BasePreferencesFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Radio button currently shown as checked, kept so that selecting another can uncheck it,
     * because the four presets are separate preferences with no shared group; null until
     * setupPreferences finds a stored match.
     */
    public RadioButtonPreference checkedPreference = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.layout_preference, rootKey);
        // setupPreferences looks preferences up by key, so it has to run after the XML has been
        // inflated on the previous line.
        setupPreferences();
    }

    @Override
    public void onPause() {
        // The listener is removed here and added again in onResume, so preference writes made
        // while the fragment is not resumed never start a preset.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Radio buttons go through selectRadioPreference so that only one stays checked; any other
        // preference type is still reported as handled.
        if (preference instanceof RadioButtonPreference) {
            selectRadioPreference((RadioButtonPreference) preference);
            return true;
        } else if (preference instanceof HorizontalThreeStateRadioGroupPreference) {
            String value = ((HorizontalThreeStateRadioGroupPreference) preference).getValue();
            // The group's selected value is stored under the group's own key, where
            // updatePreference reads it back when the custom preset is applied.
            getPreferenceManager().getSharedPreferences().edit().putString(preference.getKey(), value).apply();
            return true;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onSharedPreferenceChanged(SharedPreferences pref, String id) {
        // Only a preset key set to true applies a preset; unchecking the previous radio writes
        // false and lands in the else branch, as do writes to group keys.
        if (isLayoutKey(id) && pref.getBoolean(id, false)) {
            new StringBuilder().append("Id: pref_layout, value: ").append(id);
            // This write fires the listener again with id "pref_layout", which is not a preset key
            // and so takes the else branch instead of looping; setupPreferences reads this key to
            // pick the checked radio.
            pref.edit().putString("pref_layout", id).commit();
            applyPreset(id);

        } else {
            new StringBuilder().append("Id: ").append(id).append(", value: ").append(pref.getAll().get(id));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((PreferencesActivity) getActivity()).getSupportActionBar().setTitle(R.string.pref_title_layout);
    }

    /**
     * Accepts exactly the four keys used by the preset radio buttons.
     */
    public final boolean isLayoutKey(String key) {
        return key.equals("pref_layout_default") || key.equals("pref_layout_classic") || key.equals("pref_layout_custom") || key.equals("pref_layout_list");
    }

    public final void applyPreset(String key) {
        // Any key other than the three named presets, including "pref_layout_custom", maps to
        // CUSTOM.
        switch (key) {
            case "pref_layout_default":
                applyLayoutPreference(LayoutPreference.DEFAULT);
                break;
            case "pref_layout_classic":
                applyLayoutPreference(LayoutPreference.CLASSIC);
                break;
            case "pref_layout_list":
                applyLayoutPreference(LayoutPreference.LIST);
                break;
            case "pref_layout_custom":
            default:
                applyLayoutPreference(LayoutPreference.CUSTOM);
                break;
        }
    }

    /**
     * Pushes the preset's five modes into the five groups, enabling them only for CUSTOM; for
     * example CLASSIC sets main "map", stop "list" and trip, route and itinerary "map", all
     * disabled.
     */
    public final void applyLayoutPreference(LayoutPreference layoutPreference) {
        String mainKey = "pref_layout_main";
        updatePreference(mainKey, LayoutPreference.getMainMode(layoutPreference), layoutPreference.isCustom());

        String tripStopKey = "pref_layout_stop";
        updatePreference(tripStopKey, LayoutPreference.getStopMode(layoutPreference), layoutPreference.isCustom());

        String tripKey = "pref_layout_trip";
        updatePreference(tripKey, LayoutPreference.getTripMode(layoutPreference), layoutPreference.isCustom());

        String routeKey = "pref_layout_route";
        updatePreference(routeKey, LayoutPreference.getRouteMode(layoutPreference), layoutPreference.isCustom());

        String itineraryKey = "pref_layout_itinerary";
        updatePreference(itineraryKey, LayoutPreference.getItineraryMode(layoutPreference), layoutPreference.isCustom());
    }

    /**
     * The key must name a HorizontalThreeStateRadioGroupPreference in the inflated XML.
     */
    public final void updatePreference(String key, LayoutMode mode, boolean enabled) {
        HorizontalThreeStateRadioGroupPreference preference = findPreference(key);

        // A null mode, which only CUSTOM has, keeps the value last stored for this key, or "half"
        // when nothing was stored; a preset mode replaces it with that mode's string.
        String value = mode == null ? getPreferenceManager().getSharedPreferences().getString(key, "half")
                : LayoutMode.getValue(mode);

        preference.setEnabled(enabled);
        preference.setValue(value);
    }

    public final void setupPreferences() {
        // These keys match the five keys written by applyLayoutPreference; each gets this fragment
        // as its click listener.
        String[] widgetGroupKeys = new String[]{
                "pref_layout_main",
                "pref_layout_stop",
                "pref_layout_trip",
                "pref_layout_route",
                "pref_layout_itinerary"
        };

        for (String key : widgetGroupKeys) {
            HorizontalThreeStateRadioGroupPreference preference = findPreference(key);
            preference.setOnPreferenceClickListener(this);
        }

        String[] radiogroupKeys = new String[]{
                "pref_layout_default",
                "pref_layout_classic",
                "pref_layout_custom",
                "pref_layout_list"
        };

        for (String key : radiogroupKeys) {
            Preference preference = findPreference(key);
            preference.setOnPreferenceClickListener(this);

            // The stored selection wins; without one, the App instance supplies the preset key, so
            // on first run that key's button starts checked.
            String selectedLayoutKey = getPreferenceManager()
                    .getSharedPreferences()
                    .getString("pref_layout", App.getInstance().getLayoutPreferenceKey());

            boolean checked = selectedLayoutKey.equals(key);

            // Each preset key is assumed to name a RadioButtonPreference in the XML.
            RadioButtonPreference btn = (RadioButtonPreference) preference;
            btn.setChecked(checked);

            // Unchecked buttons leave the field unchanged, so a match found earlier in the loop is
            // kept.
            checkedPreference = checked ? btn : checkedPreference;

            if (checked) {
                // Applying the matching preset on setup makes the groups agree with the checked
                // button before the user touches anything.
                applyPreset(key);
            }
        }
    }

    /**
     * Passing the button that is already checked unchecks it and then checks it again, leaving it
     * as the remembered one.
     */
    public final void selectRadioPreference(RadioButtonPreference preference) {
        if(checkedPreference != null) {
            checkedPreference.setChecked(false);
        }

        preference.setChecked(true);
        checkedPreference = preference;
    }

    /**
     * Each preset lists modes for main, stop, trip, route and itinerary, in constructor order;
     * CUSTOM holds nulls, which updatePreference reads as keep the stored value.
     */
    public enum LayoutPreference {
        DEFAULT(LayoutMode.HALF, LayoutMode.HALF, LayoutMode.HALF, LayoutMode.HALF, LayoutMode.HALF),
        CLASSIC(LayoutMode.MAP, LayoutMode.LIST, LayoutMode.MAP, LayoutMode.MAP, LayoutMode.MAP),
        LIST(LayoutMode.LIST, LayoutMode.LIST, LayoutMode.LIST, LayoutMode.LIST, LayoutMode.LIST),
        CUSTOM(null, null, null, null, null);

        public final LayoutPreferencesFragment.LayoutMode mainMode;
        public final LayoutPreferencesFragment.LayoutMode stopMode;
        public final LayoutPreferencesFragment.LayoutMode tripMode;
        public final LayoutPreferencesFragment.LayoutMode routeMode;
        public final LayoutPreferencesFragment.LayoutMode itineraryMode;

        LayoutPreference(
                LayoutPreferencesFragment.LayoutMode mainMode,
                LayoutPreferencesFragment.LayoutMode stopMode,
                LayoutPreferencesFragment.LayoutMode tripMode,
                LayoutPreferencesFragment.LayoutMode routeMode,
                LayoutPreferencesFragment.LayoutMode itineraryMode) {

            this.mainMode = mainMode;
            this.stopMode = stopMode;
            this.tripMode = tripMode;
            this.routeMode = routeMode;
            this.itineraryMode = itineraryMode;
        }

        /**
         * Static accessors take the preset as an argument and return its field unchanged.
         */
        public static LayoutPreferencesFragment.LayoutMode getMainMode(LayoutPreferencesFragment.LayoutPreference preference) {
            return preference.mainMode;
        }

        public static LayoutPreferencesFragment.LayoutMode getStopMode(LayoutPreferencesFragment.LayoutPreference preference) {
            return preference.stopMode;
        }

        public static LayoutPreferencesFragment.LayoutMode getTripMode(LayoutPreferencesFragment.LayoutPreference preference) {
            return preference.tripMode;
        }

        public static LayoutPreferencesFragment.LayoutMode getRouteMode(LayoutPreferencesFragment.LayoutPreference preference) {
            return preference.routeMode;
        }

        public static LayoutPreferencesFragment.LayoutMode getItineraryMode(LayoutPreferencesFragment.LayoutPreference preference) {
            return preference.itineraryMode;
        }

        /**
         * Decides whether applyLayoutPreference leaves the groups editable.
         */
        public boolean isCustom() {
            return this == CUSTOM;
        }
    }

    /**
     * Modes a layout group can take, each with the string stored in SharedPreferences; "half" is
     * also the fallback updatePreference uses when nothing is stored.
     */
    public enum LayoutMode {
        LIST("list"), HALF("half"), MAP("map");

        public final String value;

        LayoutMode(String value) {
            this.value = value;
        }

        public static String getValue(LayoutPreferencesFragment.LayoutMode mode) {
            return mode.value;
        }
    }
}
