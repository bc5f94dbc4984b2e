/*
 * Holds two static lookup tables that turn class simple names into the screen labels sent to
 * analytics: one keyed by context classes, the other by fragment, activity and dialog classes.
 * Both maps start empty and are filled only by init or the two methods it calls, so a lookup made
 * before that returns null. Several keys share one label, so different screens report under the
 * same name. Calling init again only puts the same pairs over themselves.
 */
package io.minovo.mobile.utils;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsScreenNameMap {

	/**
	 * Keyed by fragment, activity or dialog class name; the values are coarse labels such as Map
	 * or List, and six fragments share List.
	 */
	public static final Map<String, String> fragmentScreenNames = new HashMap<>();
	/**
	 * Keyed by context class name; some values repeat the key, while three planning contexts all
	 * report as RoutePlanContext.
	 */
	public static final Map<String, String> contextScreenNames = new HashMap<>();

	/**
	 * The two maps do not depend on each other, so the order of these calls does not change the
	 * result.
	 */
	public static void init() {
		initContextNames();
		initFragmentNames();
	}

	public static void initContextNames() {
		contextScreenNames.put("AlertContext", "AlertContext");
		contextScreenNames.put("DispatcherRoutesContext", "MultiRouteContext");
		contextScreenNames.put("HistoryContext", "PreviousContext");
		contextScreenNames.put("ItineraryContext", "RoutePlanContext");
		contextScreenNames.put("FavoritesContext", "Favorites");
		contextScreenNames.put("NearbyContext", "NoContext");
		contextScreenNames.put("PDFMapCategoriesContext", "MapRepository");
		contextScreenNames.put("PDFMapListContext", "MapRepository");
		contextScreenNames.put("RouteVariantContext", "RouteContextVariant");
		contextScreenNames.put("RouteContext", "RouteContext");
		contextScreenNames.put("SearchContext", "SearchContext");
		contextScreenNames.put("StopContext", "StopContext");
		contextScreenNames.put("TicketingLocationContext", "SellingPoint");
		contextScreenNames.put("TripContext", "TripContext");
		contextScreenNames.put("TripPlanContext", "RoutePlanContext");
		contextScreenNames.put("TripPlanningContext", "RoutePlanContext");
		contextScreenNames.put("OnboardContext", "OnboardContext");
	}

	public static void initFragmentNames() {
		fragmentScreenNames.put("PreferencesActivity", "Settings");
		fragmentScreenNames.put("ArrivalsAndDeparturesFragment", "Departures");
		fragmentScreenNames.put("DispatcherRoutesFragment", "List");
		fragmentScreenNames.put("ItineraryFragment", "List");
		fragmentScreenNames.put("MapFragment", "Map");
		fragmentScreenNames.put("MySupportMapFragment", "Map");
		fragmentScreenNames.put("NearbyDeparturesFragment", "Departures");
		fragmentScreenNames.put("NearbyRoutesFragment", "Routes");
		fragmentScreenNames.put("NearbyStopsFragment", "Stops");
		fragmentScreenNames.put("RouteFragment", "List");
		fragmentScreenNames.put("RouteVariantFragment", "List");
		fragmentScreenNames.put("StopScheduleFragment", "Schedules");
		fragmentScreenNames.put("TripFragment", "List");
		fragmentScreenNames.put("TripPlanFragment", "Itineraries");
		fragmentScreenNames.put("OnboardFragment", "List");
		fragmentScreenNames.put("TripPlanSettingsDialog", "RoutePlanContextSettings");
	}

}
