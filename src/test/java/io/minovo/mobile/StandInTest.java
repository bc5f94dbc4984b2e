package io.minovo.mobile;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.dialogs.MainMenuDialog;
import stubs.transit.TransitStandIn;

/**
 * What the app's tests from the start share: the transit stand-in on 8089 (the port the app's config names), the help
 * overlays off, the main looper run until a condition holds, and the main menu opened from the map's button.
 */
public abstract class StandInTest {
    protected TransitStandIn transit;

    @Before
    public void startTransit() throws Exception {
        transit = new TransitStandIn(8089, TransitStandIn.defaultDataFile()).start();
        // help overlays off: the intro's would collapse the sheet on the first start, and back would close a
        // screen's help before it pops the context
        App.getInstance().getPreferences().edit().putBoolean("pref_show_help", false).commit();
    }

    @After
    public void stopTransit() {
        transit.stop();
    }

    /**
     * Runs the main looper until the condition holds (the API answers come from other threads), 15 s at most: a loaded
     * machine can take that long.
     */
    protected static void settle(BooleanSupplier done) throws InterruptedException {
        settle(done, 300);
    }

    /** The same, for at most the given number of 50 ms rounds. */
    protected static void settle(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the main menu from the map's menu button. */
    protected static MainMenuDialog openMainMenu(MainActivity activity) throws InterruptedException {
        settle(() -> activity.mapFragment.binding != null);
        activity.mapFragment.binding.btnMenu.performClick();
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("menuDialog") != null);
        return (MainMenuDialog) activity.getSupportFragmentManager().findFragmentByTag("menuDialog");
    }
}
