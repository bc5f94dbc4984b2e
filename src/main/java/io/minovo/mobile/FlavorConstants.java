/*
 * Fixed defaults for the app's map, language and trip-planning settings, kept as static final
 * values for other code to read. The map objects and enum sets are built once, when the class
 * loads, and nothing here changes after that.
 */
package io.minovo.mobile;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.minovo.mobile.api.model.bkk.TraverseMode;
import io.minovo.mobile.dialogs.TripPlanOptimizationItem;
import io.minovo.mobile.dialogs.WalkProfile;
import io.minovo.mobile.map.MapLayer;
import io.minovo.mobile.utils.Language;

import java.util.EnumSet;

public class FlavorConstants {
  public static final LatLng DEFAULT_CENTER = new LatLng(47.498242, 19.041096);
  /**
   * LatLngBounds takes the southwest corner first and the northeast corner second; DEFAULT_CENTER
   * lies inside these bounds on both latitude and longitude.
   */
  public static final LatLngBounds DEFAULT_BOUNDS = new LatLngBounds(new LatLng(47.147164, 18.834204), new LatLng(47.709013, 19.428958));

  /**
   * Equal to ALL_TRANSIT_LAYERS plus SATELLITE, or to STOP_LAYERS plus SATELLITE and WATER.
   */
  public static final EnumSet<MapLayer> DEFAULT_VISIBLE_LAYERS = EnumSet.of(MapLayer.SATELLITE, MapLayer.STOPS, MapLayer.VEHICLES, MapLayer.VENDING_MACHINES, MapLayer.MOLBUBI, MapLayer.WATER);
  public static final EnumSet<MapLayer> STOP_LAYERS = EnumSet.of(MapLayer.STOPS, MapLayer.VEHICLES, MapLayer.VENDING_MACHINES, MapLayer.MOLBUBI);
  public static final EnumSet<MapLayer> ALL_TRANSIT_LAYERS = EnumSet.of(MapLayer.STOPS, MapLayer.VEHICLES, MapLayer.VENDING_MACHINES, MapLayer.MOLBUBI, MapLayer.WATER);

  public static final EnumSet<Language> SUPPORTED_LANGUAGES = EnumSet.of(Language.ENGLISH, Language.HUNGARIAN);
  public static final Language DEFAULT_LANGUAGE = Language.ENGLISH;

  public static final TraverseMode.Set DEFAULT_TRAVERSE_MODES = new TraverseMode.Set(new int[]{1, 6, 5, 9, 8, 4, 7, 12, 11});

  public static final Boolean DEFAULT_BOOLEAN = false;
  public static final TripPlanOptimizationItem DEFAULT_OPTIMIZATION = TripPlanOptimizationItem.QUICK;
  public static final WalkProfile DEFAULT_WALK_PROFILE = WalkProfile.MID;
}
