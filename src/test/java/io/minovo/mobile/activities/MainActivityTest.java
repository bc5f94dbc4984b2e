/*
 * Drives MainActivity through Robolectric against the local transit server and a feedback server.
 * Each test builds its own activity with an ActivityController inside try-with-resources, triggers
 * a UI action, then uses settle to wait for a condition such as the pager's page count or the
 * current context's type. It then asserts on views, on App's static state and on stored
 * preferences. The feedback server is shared by the whole class: it starts once before the first
 * test and closes after the last, so each test's App can reach it. The search helpers run in
 * order: openSearch, then findStops, then tapFirst. settingsIntent supplies the intent from which
 * PreferencesActivity is built.
 */
package io.minovo.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.syvinor.shake.ui.ShakeActivity;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.StandInTest;
import io.minovo.mobile.App;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.fragments.content.SearchFragment;
import io.minovo.mobile.auth.model.Profile;
import io.minovo.mobile.config.ConfigManager;
import io.minovo.mobile.config.api.ApiServerConfig;
import io.minovo.mobile.fragments.preference.LayoutPreferencesFragment;
import io.minovo.mobile.favorites.FavoritesManager;
import stubs.shake.ShakeServer;

/**
 * The app's shell against the transit stand-in (on 8089, the port the app's config names): the start on the first
 * context, deep links, back, search, the settings reached from the main menu, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTest {
    /** The feedback SDK's server, up before each test's App starts (App starts the SDK, which authenticates at once). */
    private static ShakeServer feedback;

    /**
     * JUnit runs this once for the class, so the field is static; start() returns the running
     * server, which is kept so the tests can read its users and close it.
     */
    @BeforeClass
    public static void startFeedback() throws Exception {
        feedback = new ShakeServer().start();
    }

    @AfterClass
    public static void stopFeedback() {
        // Runs once after all tests, so every test in between shares this one server and the users
        // it has recorded.
        feedback.close();
    }

    @Test
    public void theFeedbackServerKnowsTheAppsUserAfterTheStart() throws Exception {
        // Reads the id the app stored under shake_id as it started; the predicates below call
        // equals on it, so it has to be present.
        String shakeId = App.getInstance().getPreferences().getString("shake_id", null);
        // The SDK registers the user some time after App starts, so the test waits for the server
        // to record a user whose endUserId equals the stored id before asserting the same
        // predicate.
        settle(() -> feedback.users().stream().anyMatch(user -> shakeId.equals(user.get("endUserId").getAsString())));
        assertTrue(feedback.users().stream().anyMatch(user -> shakeId.equals(user.get("endUserId").getAsString())));
    }

    @Test
    public void startsOnTheNearbyContextWithHeaderTabsAndSheet() throws Exception {
        // setup() takes the activity through creation to resumed, and try-with-resources closes
        // the controller when the test ends.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The nearby context fills the pager with three pages once it is ready, so this count
            // marks the end of the start.
            settle(() -> activity.pagerAdapter.getCount() == 3);

            assertTrue(App.isCreated());
            assertTrue(activity.getCurrentContext() instanceof NearbyContext);
            assertEquals(View.VISIBLE, activity.binding.headerLayout.getRoot().getVisibility());
            assertTrue(activity.binding.headerLayout.headerLayoutContainer.getChildCount() > 0);
            // The tab strip's first child holds one view per tab. If the strip has no child, the
            // expression yields 0 instead of throwing, so the check fails with a plain mismatch.
            assertEquals(3, activity.binding.slidingTabs.getChildCount() > 0 ? ((android.view.ViewGroup) activity.binding.slidingTabs.getChildAt(0)).getChildCount() : 0);
            // Both sides are upper-cased, so the first tab's label matches whatever letter case
            // the tab displays.
            assertEquals(activity.getString(R.string.nearby_departures).toUpperCase(),
                    ((TextView) ((android.view.ViewGroup) activity.binding.slidingTabs.getChildAt(0)).getChildAt(0)).getText().toString().toUpperCase());
            // the nearby screen opens half way: map above, pages below
            assertEquals(6, activity.sheetBehavior.w());
            // A non-null map shows that the map fragment has its map ready by the end of setup.
            assertNotNull(activity.mapFragment.getMap());
        }
    }

    @Test
    public void aStopLinkOpensTheStopAndBackReturns() throws Exception {
        // The link's path, /stop/ followed by the stop id, is read from the intent that starts
        // MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/stop/MVK_F0001"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup()) {
            MainActivity activity = controller.get();
            // The wait covers both the context switch and the stop's data, because getStop() can
            // still be null just after the context has switched.
            settle(() -> activity.getCurrentContext() instanceof StopContext
                    && ((StopContext) activity.getCurrentContext()).getStop() != null);

            StopContext stop = (StopContext) activity.getCurrentContext();
            assertEquals("MVK_F0001", stop.getStopId());
            assertEquals("Óváros tér", stop.getTitle(activity));
            // The back stack holds the nearby context underneath and the stop on top; the stop
            // context's pager has two pages, against nearby's three.
            assertEquals(2, activity.backStack.size());
            assertEquals(2, activity.pagerAdapter.getCount());

            // Back pops the stop. The nearby context returns with its three pages, and the stack
            // drops to one entry.
            activity.onBackPressed();
            settle(() -> activity.pagerAdapter.getCount() == 3);

            assertTrue(activity.getCurrentContext() instanceof NearbyContext);
            assertEquals(1, activity.backStack.size());
        }
    }

    @Test
    public void aRouteLinkOpensTheRouteAndItsBadgeShowsOnceLoaded() throws Exception {
        // A route link opens a RouteContext in the same way a stop link opens a StopContext.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/route/MVK_T2"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup()) {
            MainActivity activity = controller.get();
            // The route loads after the context switch, so the wait includes getRoute() being
            // non-null before its id is read.
            settle(() -> activity.getCurrentContext() instanceof RouteContext
                    && ((RouteContext) activity.getCurrentContext()).getRoute() != null);

            assertEquals("MVK_T2", ((RouteContext) activity.getCurrentContext()).getRoute().getId());
            // The route badge is the route_container view in the header's first child.
            TextView badge = activity.binding.headerLayout.headerLayoutContainer.getChildAt(0).findViewById(R.id.route_container);
            // The badge must contain 2, the number in the route id MVK_T2, which shows it was
            // filled from the loaded route.
            assertTrue(badge.getText().toString().contains("2"));
        }
    }

    /** Opens search from the header and waits for its page. */
    private static SearchFragment openSearch(MainActivity activity) throws InterruptedException {
        // Search is opened from nearby's header, so the helper first waits for nearby's three
        // pages.
        settle(() -> activity.pagerAdapter.getCount() == 3);
        // onSearchClick switches the pager's current page; the helper waits for that switch before
        // casting the page to SearchFragment.
        activity.onSearchClick();
        settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof SearchFragment);
        return (SearchFragment) activity.pagerAdapter.getCurrentFragment();
    }

    /** Types the query into search and waits for the stops it finds. */
    private static RecyclerView findStops(MainActivity activity, String query) throws InterruptedException {
        // The SearchView sits in the action bar's custom view. setQuery with submit false only
        // changes the text, so results come from the search reacting to the typed text.
        SearchView field = activity.getSupportActionBar().getCustomView().findViewById(R.id.action_search);
        field.setQuery(query, false);
        // The rows appear in the stop section's list on the current page, which must be the
        // SearchFragment opened before.
        RecyclerView list = activity.pagerAdapter.getCurrentFragment().getView()
                .findViewById(R.id.search_stop_container).findViewById(R.id.list);
        // Results arrive some time after typing, so the wait ends on the first non-empty adapter.
        settle(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps the list's first row. */
    private static void tapFirst(RecyclerView list) {
        // Robolectric runs no layout pass on its own. The list is measured and laid out at 1000 by
        // 1000 so that findViewByPosition(0) can return the first row's view rather than null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.container).performClick();
    }

    @Test
    public void searchFindsAStopTypedWithoutAccentsAndOpensIt() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            openSearch(activity);
            // The query has no accents, yet it must find the stop titled Óváros tér, as its single
            // hit.
            RecyclerView list = findStops(activity, "ovaros ter");
            assertEquals(View.VISIBLE, activity.pagerAdapter.getCurrentFragment().getView()
                    .findViewById(R.id.search_stop_container).getVisibility());
            assertEquals(1, list.getAdapter().getItemCount());

            // Tapping the hit switches to the stop's context, whose id matches the stop the deep
            // link test opens.
            tapFirst(list);
            settle(() -> activity.getCurrentContext() instanceof StopContext);
            assertEquals("MVK_F0001", ((StopContext) activity.getCurrentContext()).getStopId());
        }
    }

    @Test
    public void searchOpensOnItsOptions() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            SearchFragment search = openSearch(activity);
            // isShown is true only when the view and all its ancestors are visible and attached,
            // so the wait covers the whole options panel appearing.
            settle(() -> search.binding.btnCurrentLocation.getRoot().isShown());
            assertTrue(search.binding.btnCurrentLocation.getRoot().isShown());
            assertEquals(activity.getString(R.string.current_position), search.binding.btnCurrentLocation.text.getText().toString());
        }
    }

    @Test
    public void aStopWithAnAlertOpensFromTheSearchAndShowsTheAlertInItsHeader() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            openSearch(activity);
            // The query vasarcsarnok finds stop MVK_F0006, whose header should carry one alert.
            tapFirst(findStops(activity, "vasarcsarnok"));
            // The alert list is built after the alerts load. The wait checks, in order, the
            // context's type, that the list exists and that it has a child, and each step guards
            // the cast or call that follows.
            settle(() -> activity.getCurrentContext() instanceof StopContext
                    && activity.binding.headerLayout.headerLayoutContainer.findViewById(R.id.alert_list) != null
                    && ((ViewGroup) activity.binding.headerLayout.headerLayoutContainer.findViewById(R.id.alert_list)).getChildCount() > 0);

            ViewGroup alerts = activity.binding.headerLayout.headerLayoutContainer.findViewById(R.id.alert_list);
            assertEquals("MVK_F0006", ((StopContext) activity.getCurrentContext()).getStopId());
            assertEquals(1, alerts.getChildCount());
            assertEquals("Bus 15: Vásárcsarnok stop moved",
                    ((TextView) alerts.getChildAt(0).findViewById(R.id.alert_title)).getText().toString());
        }
    }

    @Test
    public void settingsOpenFromTheMainMenuAndKeepAChange() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The settings entry starts PreferencesActivity through an intent rather than
            // switching a page, so the intent is read from the activity's shadow.
            openMainMenu(activity).getDialog().findViewById(R.id.main_menu_preferences).performClick();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PreferencesActivity.class.getName(), started.getComponent().getClassName());

            // Robolectric records started activities without launching them, so the settings
            // activity is built by hand from the captured intent.
            try (ActivityController<PreferencesActivity> settings = Robolectric.buildActivity(PreferencesActivity.class, started).setup()) {
                CheckBoxPreference largeIcons = iconSize(settings.get());
                boolean before = largeIcons.isChecked();
                // The click toggles and stores the checkbox. Idling the main looper runs the work
                // it posted, after which App.useLargeIcons must hold the opposite of the earlier
                // state.
                largeIcons.performClick();
                ShadowLooper.idleMainLooper();
                assertEquals(!before, App.useLargeIcons);
            }
            // a new settings screen shows the kept value
            try (ActivityController<PreferencesActivity> settings = Robolectric.buildActivity(PreferencesActivity.class, started).setup()) {
                // The second settings activity, built from the same intent, must show the stored
                // value: both the checkbox and the pref_icon_size preference agree with
                // App.useLargeIcons.
                assertEquals(App.useLargeIcons, iconSize(settings.get()).isChecked());
                assertEquals(App.useLargeIcons, App.getInstance().getPreferences().getBoolean("pref_icon_size", false));
            }
        }
    }

    @Test
    public void logoutEmptiesTheLocalFavourites() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The place is added first, so the logout below has something to empty.
            FavoritesManager.getInstance().addPlace("Home", new LatLng(47.5, 19.05), "pl-1");
            // a profile loaded and the sign-in gone: the state a logout leaves
            activity.profile = new Gson().fromJson("{}", Profile.class);

            // The handler must clear the profile and the favourites; both are checked right after.
            activity.onAuthStateChanged();

            assertNull(activity.profile);
            assertTrue(FavoritesManager.getInstance().getItems(true).isEmpty());
            // A new FavoritesManager built on the activity reads stored favourites, so this checks
            // that the clearing reached storage, not only the shared instance.
            assertTrue(new FavoritesManager(activity).getItems(true).isEmpty());
        }
    }

    @Test
    public void theMainMenusBugReportOpensTheFeedbackScreen() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The bug report entry leads to the feedback SDK's activity.
            openMainMenu(activity).getDialog().findViewById(R.id.main_menu_bug_report).performClick();

            List<String> started = new ArrayList<>();
            // The start is recorded on the application's shadow. Each poll takes one started
            // intent off it and adds its class name to the list, so starts recorded before the
            // feedback screen are collected, not lost. The wait ends once the feedback activity
            // appears.
            settle(() -> {
                Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    started.add(next.getComponent().getClassName());
                }
                return started.contains(ShakeActivity.class.getName());
            });
            assertTrue(started.contains(ShakeActivity.class.getName()));
        }
    }

    @Test
    public void theCustomLayoutsItineraryRowStoresTheModePicked() throws Exception {
        // Both controllers share one try. The settings activity is built from the intent the main
        // menu started, and Java closes both in reverse order at the end.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<PreferencesActivity> settings = Robolectric.buildActivity(PreferencesActivity.class, settingsIntent(controller.get())).setup()) {
            // The layout screen's click replaces the fragment shown in android.R.id.content, so
            // the test waits until that fragment is a LayoutPreferencesFragment.
            shownPreferences(settings.get()).findPreference("pref_layout_screen").performClick();
            settle(() -> shownPreferences(settings.get()) instanceof LayoutPreferencesFragment);
            PreferenceFragmentCompat layout = shownPreferences(settings.get());
            // After the custom layout is picked, idling the looper lets the screen update before
            // the list is laid out.
            layout.findPreference("pref_layout_custom").performClick();
            ShadowLooper.idleMainLooper();

            RecyclerView list = layout.getListView();
            list.measure(0, 0);
            // The 3000-high layout leaves room for the itinerary row to be bound. The adapter, as
            // a PreferencePositionCallback, maps the key pref_layout_itinerary to its row
            // position.
            list.layout(0, 0, 1000, 3000);
            int row = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition("pref_layout_itinerary");
            // Clicking the row's button with id third must store map under pref_layout_itinerary.
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.third).performClick();
            assertEquals("map", App.getInstance().getPreferences().getString("pref_layout_itinerary", null));
        }
    }

    @Test
    public void magyarAfterTheRestartGivesAStopsAlertInHungarian() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<PreferencesActivity> settings = Robolectric.buildActivity(PreferencesActivity.class, settingsIntent(controller.get())).setup()) {
            // The language is set through its entry label. The index of Magyar among the entries
            // picks the entry value at the same index.
            ListPreference language = shownPreferences(settings.get()).findPreference("pref_language");
            language.setValue(language.getEntryValues()[Arrays.asList(language.getEntries()).indexOf("Magyar")].toString());
            // Changing the language starts RestartActivity, which Robolectric only records.
            assertEquals(RestartActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        }
        // the restart: the new process's App sets its language as it starts
        App.getInstance().updateLocale();

        // A new MainActivity is opened on MVK_F0006, the stop that has an alert.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/stop/MVK_F0006"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup()) {
            MainActivity activity = controller.get();
            // The wait covers the alerts loading; the header's first alert title must then equal
            // the alert's Hungarian header from getHeader("hu").
            settle(() -> activity.getCurrentContext() instanceof StopContext
                    && !activity.getCurrentContext().getAlerts().isEmpty());
            TextView alert = activity.binding.headerLayout.headerLayoutContainer.getChildAt(0).findViewById(R.id.alert_title);
            assertEquals(activity.getCurrentContext().getAlerts().get(0).getHeader("hu"), alert.getText().toString());
        }
    }

    @Test
    public void theSettingsOfferTheConfigsServers() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<PreferencesActivity> settings = Robolectric.buildActivity(PreferencesActivity.class, settingsIntent(controller.get())).setup()) {
            // The api_server list is compared with ConfigManager's server config.
            ListPreference server = shownPreferences(settings.get()).findPreference("api_server");
            ApiServerConfig config = ConfigManager.getInstance().getApiServerConfig();
            // The entries must equal the names in apiServers, in the same order.
            assertEquals(config.apiServers.stream().map(s -> s.name).collect(Collectors.toList()),
                    Arrays.stream(server.getEntries()).map(CharSequence::toString).collect(Collectors.toList()));
            // The summary must show the name of the server App is using.
            assertEquals(App.getInstance().getApiServer().name, server.getSummary().toString());
        }
    }

    /** Opens the settings from the main menu and gives the intent that starts them. */
    private static Intent settingsIntent(MainActivity activity) throws InterruptedException {
        // The main menu starts PreferencesActivity. getNextStartedActivity returns the intent and
        // removes it from the shadow's record.
        openMainMenu(activity).getDialog().findViewById(R.id.main_menu_preferences).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static PreferenceFragmentCompat shownPreferences(PreferencesActivity activity) {
        // PreferencesActivity shows its preference fragment in android.R.id.content. After the
        // layout screen's click, the fragment found there is the LayoutPreferencesFragment.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static CheckBoxPreference iconSize(PreferencesActivity activity) {
        // Uses the same lookup as shownPreferences, then returns the pref_icon_size checkbox.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return ((PreferenceFragmentCompat) fragment).findPreference("pref_icon_size");
    }
}
