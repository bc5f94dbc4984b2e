package io.minovo.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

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

    @BeforeClass
    public static void startFeedback() throws Exception {
        feedback = new ShakeServer().start();
    }

    @AfterClass
    public static void stopFeedback() {
        feedback.close();
    }

    @Test
    public void theFeedbackServerKnowsTheAppsUserAfterTheStart() throws Exception {
        String shakeId = App.getInstance().getPreferences().getString("shake_id", null);
        settle(() -> feedback.users().stream().anyMatch(user -> shakeId.equals(user.get("endUserId").getAsString())));
        assertTrue(feedback.users().stream().anyMatch(user -> shakeId.equals(user.get("endUserId").getAsString())));
    }

    @Test
    public void startsOnTheNearbyContextWithHeaderTabsAndSheet() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            settle(() -> activity.pagerAdapter.getCount() == 3);

            assertTrue(App.isCreated());
            assertTrue(activity.getCurrentContext() instanceof NearbyContext);
            assertEquals(View.VISIBLE, activity.binding.headerLayout.getRoot().getVisibility());
            assertTrue(activity.binding.headerLayout.headerLayoutContainer.getChildCount() > 0);
            assertEquals(3, activity.binding.slidingTabs.getChildCount() > 0 ? ((android.view.ViewGroup) activity.binding.slidingTabs.getChildAt(0)).getChildCount() : 0);
            assertEquals(activity.getString(R.string.nearby_departures).toUpperCase(),
                    ((TextView) ((android.view.ViewGroup) activity.binding.slidingTabs.getChildAt(0)).getChildAt(0)).getText().toString().toUpperCase());
            // the nearby screen opens half way: map above, pages below
            assertEquals(6, activity.sheetBehavior.w());
            assertNotNull(activity.mapFragment.getMap());
        }
    }

    @Test
    public void aStopLinkOpensTheStopAndBackReturns() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/stop/MVK_F0001"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup()) {
            MainActivity activity = controller.get();
            settle(() -> activity.getCurrentContext() instanceof StopContext
                    && ((StopContext) activity.getCurrentContext()).getStop() != null);

            StopContext stop = (StopContext) activity.getCurrentContext();
            assertEquals("MVK_F0001", stop.getStopId());
            assertEquals("Óváros tér", stop.getTitle(activity));
            assertEquals(2, activity.backStack.size());
            assertEquals(2, activity.pagerAdapter.getCount());

            activity.onBackPressed();
            settle(() -> activity.pagerAdapter.getCount() == 3);

            assertTrue(activity.getCurrentContext() instanceof NearbyContext);
            assertEquals(1, activity.backStack.size());
        }
    }

    @Test
    public void aRouteLinkOpensTheRouteAndItsBadgeShowsOnceLoaded() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/route/MVK_T2"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup()) {
            MainActivity activity = controller.get();
            settle(() -> activity.getCurrentContext() instanceof RouteContext
                    && ((RouteContext) activity.getCurrentContext()).getRoute() != null);

            assertEquals("MVK_T2", ((RouteContext) activity.getCurrentContext()).getRoute().getId());
            TextView badge = activity.binding.headerLayout.headerLayoutContainer.getChildAt(0).findViewById(R.id.route_container);
            assertTrue(badge.getText().toString().contains("2"));
        }
    }

    @Test
    public void searchFindsAStopTypedWithoutAccentsAndOpensIt() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            settle(() -> activity.pagerAdapter.getCount() == 3);
            activity.onSearchClick();
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof SearchFragment);

            SearchView field = activity.getSupportActionBar().getCustomView().findViewById(R.id.action_search);
            field.setQuery("ovaros ter", false);
            View stops = activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.search_stop_container);
            RecyclerView list = stops.findViewById(R.id.list);
            settle(() -> list.getAdapter().getItemCount() > 0);
            assertEquals(View.VISIBLE, stops.getVisibility());
            assertEquals(1, list.getAdapter().getItemCount());

            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.container).performClick();
            settle(() -> activity.getCurrentContext() instanceof StopContext);
            assertEquals("MVK_F0001", ((StopContext) activity.getCurrentContext()).getStopId());
        }
    }

    @Test
    public void settingsOpenFromTheMainMenuAndKeepAChange() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            openMainMenu(activity).getDialog().findViewById(R.id.main_menu_preferences).performClick();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PreferencesActivity.class.getName(), started.getComponent().getClassName());

            try (ActivityController<PreferencesActivity> settings = Robolectric.buildActivity(PreferencesActivity.class, started).setup()) {
                CheckBoxPreference largeIcons = iconSize(settings.get());
                boolean before = largeIcons.isChecked();
                largeIcons.performClick();
                ShadowLooper.idleMainLooper();
                assertEquals(!before, App.useLargeIcons);
            }
            // a new settings screen shows the kept value
            try (ActivityController<PreferencesActivity> settings = Robolectric.buildActivity(PreferencesActivity.class, started).setup()) {
                assertEquals(App.useLargeIcons, iconSize(settings.get()).isChecked());
                assertEquals(App.useLargeIcons, App.getInstance().getPreferences().getBoolean("pref_icon_size", false));
            }
        }
    }

    @Test
    public void logoutEmptiesTheLocalFavourites() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            FavoritesManager.getInstance().addPlace("Home", new LatLng(47.5, 19.05), "pl-1");
            // a profile loaded and the sign-in gone: the state a logout leaves
            activity.profile = new Gson().fromJson("{}", Profile.class);

            activity.onAuthStateChanged();

            assertNull(activity.profile);
            assertTrue(FavoritesManager.getInstance().getItems(true).isEmpty());
            assertTrue(new FavoritesManager(activity).getItems(true).isEmpty());
        }
    }

    @Test
    public void theMainMenusBugReportOpensTheFeedbackScreen() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            openMainMenu(activity).getDialog().findViewById(R.id.main_menu_bug_report).performClick();

            List<String> started = new ArrayList<>();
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

    private static CheckBoxPreference iconSize(PreferencesActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return ((PreferenceFragmentCompat) fragment).findPreference("pref_icon_size");
    }
}
