package io.minovo.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.fragments.content.SearchFragment;
import io.minovo.mobile.fragments.content.TripPlanFragment;
import io.minovo.mobile.fragments.content.TripPlanningFragment;
import stubs.transit.TransitStandIn;

/**
 * Trip planning from the header, a stop's schedule, onboard, the metadata alerts and the error screen, each from the
 * start against the transit stand-in (on 8089).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanningJobsTest {
    private TransitStandIn transit;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        transit = new TransitStandIn(8089, TransitStandIn.defaultDataFile()).start();
        // help overlays off, as in MainActivityTest
        App.getInstance().getPreferences().edit().putBoolean("pref_show_help", false).commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.close();
        }
        transit.stop();
    }

    /** Runs the main looper until the condition holds (the API answers come from other threads). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle(() -> activity.pagerAdapter.getCount() == 3);
    }

    private Fragment page() {
        return activity.pagerAdapter.getCurrentFragment();
    }

    private View header() {
        return activity.binding.headerLayout.headerLayoutContainer.getChildAt(0);
    }

    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getLayoutManager().findViewByPosition(position).performClick();
    }

    /** Opens the search from one end of the trip planner's header and picks the first place found for the text. */
    private void pickPlace(int end, String text) throws InterruptedException {
        header().findViewById(end).findViewById(R.id.place_container).performClick();
        settle(() -> page() instanceof SearchFragment);
        SearchView field = activity.getSupportActionBar().getCustomView().findViewById(R.id.action_search);
        field.setQuery(text, false);
        RecyclerView places = page().getView().findViewById(R.id.search_place_container).findViewById(R.id.list);
        settle(() -> places.getAdapter().getItemCount() > 1);
        click(places, 0);
        settle(() -> page() instanceof TripPlanningFragment);
    }

    @Test
    public void aTripPlannedFromTheHeaderWithBothEndsSearchedOpensAnItinerary() throws Exception {
        start();
        header().findViewById(R.id.right_button).performClick();
        settle(() -> page() instanceof TripPlanningFragment);

        pickPlace(R.id.from_container, "varoshaza");
        pickPlace(R.id.to_container, "muszaki egyetem");
        TripPlanningContext planning = (TripPlanningContext) activity.getCurrentContext();
        assertEquals("Városháza", planning.getFromPlace().getName());
        assertEquals("Műszaki Egyetem", planning.getToPlace().getName());

        ((TripPlanningFragment) page()).binding.btnPlan.performClick();
        settle(() -> page() instanceof TripPlanFragment && ((TripPlanFragment) page()).overviewAdapter.getItemCount() > 0);
        assertTrue(activity.getCurrentContext() instanceof TripPlanContext);

        ((TripPlanFragment) page()).onItineraryClick(0);
        settle(() -> activity.getCurrentContext() instanceof ItineraryContext);
        assertTrue(activity.getCurrentContext() instanceof ItineraryContext);
    }
}
