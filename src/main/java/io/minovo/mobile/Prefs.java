/*
 * Preference key names used elsewhere; the fields are static but not final, so they can be
 * reassigned.
 */
package io.minovo.mobile;

public class Prefs {
  public static String locationAccuracyKey = "pref_location_accuracy";
  public static String reverseGeocoderTypeKey = "pref_reverse_geocoder_type";
  public static String locationPermissionDialogShownKey = "pref_location_permission_dialog_shown";
  public static String INTRO_SHOWN = "pref_intro_shown";
}
