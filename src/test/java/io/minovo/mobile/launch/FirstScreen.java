package io.minovo.mobile.launch;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.activities.MainActivity;
import stubs.shake.ShakeServer;
import stubs.transit.SignInStandIn;
import stubs.transit.TransitStandIn;

/**
 * Not a test (surefire skips the name): starts the stand-in servers (transit on 8089, feedback SDK on 8090, sign-in on
 * 8443), then the app's launcher activity under Robolectric, lets its first context load, writes a PNG of the screen
 * and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class FirstScreen {
    private static ShakeServer shake;

    /** The feedback SDK's server is up before App starts, as a device finds it: App starts the SDK, which authenticates at once. */
    @BeforeClass
    public static void startFeedbackServer() throws Exception {
        shake = new ShakeServer().start();
    }

    @Test
    public void start() throws Exception {
        TransitStandIn transit = new TransitStandIn(Integer.getInteger("stubs.transit.port", 8089), TransitStandIn.defaultDataFile()).start();
        SignInStandIn signIn = new SignInStandIn(Integer.getInteger("stubs.oidc.port", SignInStandIn.DEFAULT_PORT),
                SignInStandIn.defaultKeyStore(), SignInStandIn.defaultPassword(), TransitStandIn.defaultDataFile()).start();
        try {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            // the manifest's androidx.startup provider (WorkManager), which a device creates and Robolectric only on request
            RuntimeEnvironment.getApplication().getContentResolver()
                    .acquireContentProviderClient("hu.webvalto.bkkfutar.disp.androidx-startup").close();
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                // the API requests run on their own threads: let their answers reach the screen
                settle(40);

                View root = activity.getWindow().getDecorView();
                System.out.println("app started: " + App.getInstance().getClass().getName() + ", "
                        + activity.getClass().getSimpleName() + " on " + activity.getCurrentContext().getClass().getSimpleName());
                // a first start shows the intro help over the screen: print it and close it with its own button
                if (activity.helpManager.isShowing()) {
                    System.out.println("intro help:");
                    printTexts(activity.helpManager.overlayView);
                    View close = root.findViewById(R.id.help_overlay_close);
                    if (close != null) {
                        close.performClick();
                    }
                    settle(10);
                    // it leaves the sheet down, the header over the map: a tap on the header opens it half way
                    if (activity.sheetBehavior.w() == 4) {
                        activity.binding.headerLayout.getRoot().performClick();
                    }
                    settle(20);
                }

                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File out = new File(System.getProperty("app.png", "target/first-screen.png")).getAbsoluteFile();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
                printTexts(root);
                if (Boolean.getBoolean("app.tree")) dump(root, "");
            }
        } finally {
            shake.close();
            signIn.stop();
            transit.stop();
        }
    }

    /** Runs the main looper (its clock too: animations, delayed posts) for the given tenths of a second. */
    private static void settle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void dump(View v, String indent) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " at " + loc[0] + "," + loc[1]
                + " " + v.getWidth() + "x" + v.getHeight() + " a=" + v.getAlpha() + " ty=" + v.getTranslationY() + " top=" + v.getTop() + " pad=" + v.getPaddingTop() + " sy=" + v.getScrollY());
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && indent.length() < 40) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static void printTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
