/*
 * Drives the screens reached from MainActivity's main menu through Robolectric against the local
 * transit server. Each test starts its own activity, opens a screen from the menu or a deep link,
 * and waits with settle for the pager's current fragment or the context to change. It then checks
 * adapters, views, stored favourites or history, and the polylines recorded by the ShadowGoogleMap
 * extracted from the activity's map. The helpers lay lists out before tapping, because rows exist
 * only after a layout pass; viewerIntent drains started intents until it reaches a chooser. One
 * test stops the transit server after opening the menu to reach the maps list's error state.
 */
package io.minovo.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.StandInTest;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.context.EditFavoriteContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.databinding.EmptyContainerBinding;
import io.minovo.mobile.dialogs.MainMenuDialog;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.content.AlertFragment;
import io.minovo.mobile.fragments.content.DispatcherRoutesFragment;
import io.minovo.mobile.fragments.content.EditFavoriteFragment;
import io.minovo.mobile.fragments.content.FavoritesFragment;
import io.minovo.mobile.fragments.content.HistoryFragment;
import io.minovo.mobile.fragments.content.NearbyFavoritesFragment;
import io.minovo.mobile.fragments.content.PDFMapCategoriesFragment;
import io.minovo.mobile.fragments.content.PDFMapListFragment;
import io.minovo.mobile.fragments.content.TrafficChangesFragment;
import io.minovo.mobile.history.HistoryManager;
import io.minovo.mobile.pdfmap.PDFMapManager;
import io.minovo.mobile.pdfmap.db.PdfMapRepository;
import stubs.gms.ShadowGoogleMap;

/**
 * The jobs reached from the main menu, from the app's start against the transit stand-in (on 8089): traffic changes
 * and an alert, favourites, history, the PDF maps and the dispatcher maps.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends StandInTest {



    /** Opens the main menu from the map's menu button and picks an entry. */
    private static void pickFromMenu(MainActivity activity, int entry) throws InterruptedException {
        // openMainMenu gives the menu dialog fragment; the entry is found by id in its dialog and
        // clicked.
        openMainMenu(activity).getDialog().findViewById(entry).performClick();
    }

    /** Lays the list out and taps its row at the position. */
    private static void tapRow(RecyclerView list, int position) {
        // Measuring and laying the list out at 1000 by 2000 creates its rows. findViewByPosition
        // returns null for a row outside that area, so the position has to fall within it.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getLayoutManager().findViewByPosition(position).performClick();
    }

    @Test
    public void theMainMenusRowsShowTheirLabels() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The menu's decor view has width 0 until its window is laid out.
            View menu = openMainMenu(activity).getDialog().getWindow().getDecorView();
            // The wait on the width comes before the label widths are compared below.
            settle(() -> menu.getWidth() > 0);

            List<String> labels = new ArrayList<>();
            for (int id : new int[] {R.id.main_menu_trip_plan, R.id.main_menu_history, R.id.main_menu_favorites,
                    R.id.main_menu_traffic_changes, R.id.main_menu_maps, R.id.main_menu_dispatcher_maps,
                    R.id.main_menu_bug_report, R.id.main_menu_preferences, R.id.main_menu_login, R.id.main_menu_logout}) {
                // Rows that are not shown are skipped, so only visible rows are checked and
                // collected.
                ViewGroup row = menu.findViewById(id);
                if (row.isShown()) {
                    // Each row's label is its second child, at index 1.
                    TextView label = (TextView) row.getChildAt(1);
                    // each row reads the word its content description names, laid out wide enough to show it
                    assertEquals(row.getContentDescription().toString(), label.getText().toString());
                    // The label's laid-out width must be at least the measured width of its text,
                    // so the text is not cut.
                    assertTrue(label.getWidth() >= label.getPaint().measureText(label.getText().toString()));
                    labels.add(label.getText().toString());
                }
            }
            // Only six labels are required; the maps, dispatcher maps, login and logout rows need
            // not be among the shown ones.
            assertTrue(labels.containsAll(Arrays.asList(activity.getString(R.string.main_menu_directions),
                    activity.getString(R.string.history_title), activity.getString(R.string.favorites_title),
                    activity.getString(R.string.traffic_changes_title), activity.getString(R.string.feedback_report),
                    activity.getString(R.string.action_settings))));
        }
    }

    @Test
    public void trafficChangesListTheCurrentAlertsAndOpenOne() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The wait also requires items, because the fragment becomes current before its alerts
            // arrive.
            pickFromMenu(activity, R.id.main_menu_traffic_changes);
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof TrafficChangesFragment
                    && ((TrafficChangesFragment) activity.pagerAdapter.getCurrentFragment()).adapter.getItemCount() > 0);

            TrafficChangesFragment changes = (TrafficChangesFragment) activity.pagerAdapter.getCurrentFragment();
            // The server returns two current alerts.
            assertEquals(2, changes.adapter.getItemCount());

            // Tapping the first alert switches to an AlertFragment under an AlertContext.
            tapRow(changes.getView().findViewById(R.id.list), 0);
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof AlertFragment);

            AlertContext alert = (AlertContext) activity.getCurrentContext();
            View page = activity.pagerAdapter.getCurrentFragment().getView();
            // The title shows the alert's English header.
            assertEquals(alert.getAlert().getHeader("en"), ((TextView) page.findViewById(R.id.alert_title)).getText().toString());
            RecyclerView routes = page.findViewById(R.id.list_routes);
            assertEquals(View.VISIBLE, routes.getVisibility());
            // The alert page lists one affected route.
            assertEquals(1, routes.getAdapter().getItemCount());
            // the map draws the affected route, one line per direction
            ShadowGoogleMap map = Shadow.extract(activity.mapFragment.getMap());
            // The lines are drawn only after the route loads, so the wait ends on the first
            // polyline before the count is checked.
            settle(() -> !map.getPolylines().isEmpty());
            assertEquals(2, map.getPolylines().size());

            // Back returns to the traffic changes list, which still holds its two alerts.
            activity.onBackPressed();
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof TrafficChangesFragment);
            assertEquals(2, ((TrafficChangesFragment) activity.pagerAdapter.getCurrentFragment()).adapter.getItemCount());
        }
    }

    @Test
    public void aStopFavouredFromItsHeaderIsListedAndAPlaceRenamedAndDeleted() throws Exception {
        // The link opens stop MVK_F0001, the one later favoured from its header.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/stop/MVK_F0001"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup()) {
            MainActivity activity = controller.get();
            settle(() -> activity.getCurrentContext() instanceof StopContext
                    && ((StopContext) activity.getCurrentContext()).getStop() != null);
            // Before favouring, the header's left button describes the favour action.
            assertEquals(activity.getString(R.string.favor_item), favourButton(activity).getContentDescription());

            // The click adds the stop to FavoritesManager. Idling the looper runs the posted
            // update, after which the button describes the defavour action.
            favourButton(activity).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(FavoritesManager.getInstance().containsStopId("MVK_F0001"));
            assertEquals(activity.getString(R.string.defavor_item), favourButton(activity).getContentDescription());

            // the nearby screen's favourites tab lists it
            activity.onBackPressed();
            settle(() -> activity.pagerAdapter.getCount() == 3);
            // Page 1 of nearby's three is the favourites tab.
            NearbyFavoritesFragment nearby = (NearbyFavoritesFragment) activity.pagerAdapter.getPageFragments().get(1);
            // The adapter exists only once the fragment has loaded, so the test waits for it
            // before reading the first item's name.
            settle(() -> nearby.favoritesAdapter != null);
            assertEquals("Óváros tér", nearby.favoritesAdapter.items.get(0).getDisplayName());

            // and so does the main menu's favourites screen, where it is renamed, then deleted
            pickFromMenu(activity, R.id.main_menu_favorites);
            // The list holds one favourite, the stop just added.
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof FavoritesFragment);
            assertEquals(1, ((FavoritesFragment) activity.pagerAdapter.getCurrentFragment()).favoritesAdapter.getItemCount());
            // The list is laid out by hand, as in tapRow, before its first row's favorites_button
            // is clicked.
            RecyclerView list = activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.place_list);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.favorites_button).performClick();
            // That button opens the stop's context; back then returns to the favourites list.
            settle(() -> activity.getCurrentContext() instanceof StopContext);
            assertEquals("MVK_F0001", ((StopContext) activity.getCurrentContext()).getStopId());
            activity.onBackPressed();
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof FavoritesFragment);

            // The first row is opened for editing, and its name is changed to Work and saved.
            edit(activity);
            EditFavoriteFragment edit = (EditFavoriteFragment) activity.pagerAdapter.getCurrentFragment();
            ((EditText) edit.getView().findViewById(R.id.et_name)).setText("Work");
            edit.getView().findViewById(R.id.btn_save).performClick();
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof FavoritesFragment);
            // A new FavoritesManager reads storage, so this proves the new name was stored.
            assertEquals(List.of("Work"), names(new FavoritesManager(activity)));

            edit(activity);
            // Delete asks for confirmation. The latest dialog's positive button confirms it, after
            // which storage must hold no favourites.
            activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.btn_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof FavoritesFragment);
            assertEquals(List.of(), names(new FavoritesManager(activity)));
        }
    }

    private static ImageButton favourButton(MainActivity activity) {
        // The favour button lives in the header's first child.
        return activity.binding.headerLayout.headerLayoutContainer.getChildAt(0).findViewById(R.id.left_button);
    }

    /** Taps the edit button of the first row in the favourites list and waits for the edit screen. */
    private static void edit(MainActivity activity) throws InterruptedException {
        // The list gets the same layout pass as in tapRow, then the first row's edit button is
        // clicked.
        RecyclerView list = activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.place_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.edit).performClick();
        settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof EditFavoriteFragment);
        // The edit page must come with an EditFavoriteContext as the current context.
        assertTrue(activity.getCurrentContext() instanceof EditFavoriteContext);
    }

    private static List<String> names(FavoritesManager stored) {
        // Each favourite is reduced to its display name so the stored list can be compared with a
        // list of strings.
        return stored.getItems(true).stream().map(FavoriteItem::getDisplayName).collect(Collectors.toList());
    }

    @Test
    public void historyListsAStopOpenedBeforeOpensItAndClears() throws Exception {
        // Opening the stop through the link is what the history screen lists afterwards.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/stop/MVK_F0001"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup()) {
            MainActivity activity = controller.get();
            settle(() -> activity.getCurrentContext() instanceof StopContext
                    && ((StopContext) activity.getCurrentContext()).getStop() != null);
            // Back returns to nearby before the menu is used.
            activity.onBackPressed();
            settle(() -> activity.pagerAdapter.getCount() == 3);

            pickFromMenu(activity, R.id.main_menu_history);
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof HistoryFragment);
            HistoryFragment history = (HistoryFragment) activity.pagerAdapter.getCurrentFragment();
            // History holds one stop, and its section is visible.
            assertEquals(1, history.stopAdapter.getItemCount());
            assertEquals(View.VISIBLE, history.binding.containerStop.getRoot().getVisibility());

            // Tapping the history row reopens the stop; back then returns to the history page.
            tapRow(history.binding.containerStop.list, 0);
            settle(() -> activity.getCurrentContext() instanceof StopContext);
            assertEquals("MVK_F0001", ((StopContext) activity.getCurrentContext()).getStopId());
            activity.onBackPressed();
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof HistoryFragment);

            // The clear action asks for confirmation. Confirming and then idling the looper must
            // empty both the list and HistoryManager.
            shadowOf(activity).clickMenuItem(R.id.action_clear);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The fragment is read again from the pager instead of reusing the earlier reference.
            history = (HistoryFragment) activity.pagerAdapter.getCurrentFragment();
            assertEquals(0, history.stopAdapter.getItemCount());
            // With no history left, the empty container is shown.
            assertEquals(View.VISIBLE, history.binding.emptyContainer.getVisibility());
            assertTrue(HistoryManager.getInstance().isEmpty());
        }
    }

    @Test
    public void theMapsRecordSavedToAFullDiskReportsTheFailure() {
        // /dev/full opens but fails every write for lack of space, so saveToFile must let the
        // IOException out.
        assertThrows(IOException.class, () -> new PdfMapRepository().saveToFile(new File("/dev/full")));
    }

    @Test
    public void aPdfMapIsDownloadedAndHandedToAViewer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The wait covers both the fragment and its items, which are set once the category
            // list arrives.
            pickFromMenu(activity, R.id.main_menu_maps);
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof PDFMapCategoriesFragment
                    && ((PDFMapCategoriesFragment) activity.pagerAdapter.getCurrentFragment()).items != null);

            PDFMapCategoriesFragment categories = (PDFMapCategoriesFragment) activity.pagerAdapter.getCurrentFragment();
            assertEquals(2, categories.adapter.getItemCount());
            // Tapping the first category opens the list of its maps.
            tapRow(categories.binding.list, 0);
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof PDFMapListFragment);

            PDFMapListFragment maps = (PDFMapListFragment) activity.pagerAdapter.getCurrentFragment();
            assertEquals("MAP_1", maps.category.items.get(0).id);
            // Tapping the first map starts its download: isBusy is true right after the tap, and
            // the wait ends once it turns false.
            tapRow(maps.binding.list, 0);
            assertTrue(PDFMapManager.getInstance().isBusy(maps.category.items.get(0)));
            settle(() -> !PDFMapManager.getInstance().isBusy(maps.category.items.get(0)));

            // The finished download is handed to a viewer through a chooser.
            Intent view = viewerIntent(activity);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            // The data is a content URI under the file provider authority asserted next, with a
            // path ending in the map id plus .pdf.
            assertEquals("content", view.getData().getScheme());
            assertEquals("hu.webvalto.bkkfutar.disp.fileprovider", view.getData().getAuthority());
            assertTrue(view.getData().getPath().endsWith("MAP_1.pdf"));
            assertTrue(PDFMapManager.getInstance().hasMapFile("MAP_1"));

            // once downloaded, a tap opens it straight away
            maps.binding.list.getLayoutManager().findViewByPosition(0).performClick();
            // The second viewer intent must carry the same URI as the first, and isBusy stays
            // false, so the stored file was reused.
            assertEquals(view.getData(), viewerIntent(activity).getData());
            assertFalse(PDFMapManager.getInstance().isBusy(maps.category.items.get(0)));
        }
    }

    @Test
    public void theMapsListShowsItsErrorWhenTheListCantBeFetched() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The menu is opened while the server is up. The server is then stopped before the
            // maps entry is clicked, so only the list fetch fails.
            MainMenuDialog menu = openMainMenu(activity);
            transit.stop();
            menu.getDialog().findViewById(R.id.main_menu_maps).performClick();
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof PDFMapCategoriesFragment);
            EmptyContainerBinding empty = ((PDFMapCategoriesFragment) activity.pagerAdapter.getCurrentFragment()).binding.emptyContainer;
            // The wait ends when either text is filled; the asserts then require that it was the
            // error text, with the retry button shown.
            settle(() -> empty.errorText.length() > 0 || empty.emptyText.length() > 0);
            assertTrue(empty.errorText.isShown());
            assertEquals(activity.getString(R.string.maps_list_network_error), empty.errorText.getText().toString());
            assertTrue(empty.retryButton.isShown());
        }
    }

    @Test
    public void dispatcherMapsListTheFavouriteRoutesWithTheirLines() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/route/MVK_T2"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup()) {
            MainActivity activity = controller.get();
            settle(() -> activity.getCurrentContext() instanceof RouteContext
                    && ((RouteContext) activity.getCurrentContext()).getRoute() != null);
            // The route is favoured from its header with the same left button that favours a stop.
            favourButton(activity).performClick();
            activity.onBackPressed();
            settle(() -> activity.pagerAdapter.getCount() == 3);

            // With the route favoured, the dispatcher maps entry must be shown and described by
            // main_menu_dispatcher_routes.
            View entry = openMainMenu(activity).getDialog().findViewById(R.id.main_menu_dispatcher_maps);
            assertTrue(entry.isShown());
            assertEquals(activity.getString(R.string.main_menu_dispatcher_routes), entry.getContentDescription());
            entry.performClick();
            settle(() -> activity.pagerAdapter.getCurrentFragment() instanceof DispatcherRoutesFragment);

            DispatcherRoutesFragment routes = (DispatcherRoutesFragment) activity.pagerAdapter.getCurrentFragment();
            assertEquals(View.VISIBLE, routes.binding.routeList.getVisibility());
            // The dispatcher screen lists the one favoured route.
            assertEquals(1, routes.adapter.getItemCount());
            // the map draws the favourite route, one line per direction
            ShadowGoogleMap map = Shadow.extract(activity.mapFragment.getMap());
            // Polylines are checked only after the first one is drawn.
            settle(() -> !map.getPolylines().isEmpty());
            assertEquals(2, map.getPolylines().size());
        }
    }

    /** The viewer intent inside the chooser the activity started last (other starts before it left aside). */
    private static Intent viewerIntent(MainActivity activity) {
        Intent started;
        do {
            // getNextStartedActivity removes each intent it returns, so the loop discards recorded
            // starts until it reaches a chooser.
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_CHOOSER.equals(started.getAction()));
        // A null from the loop means no chooser was recorded, which fails here.
        assertTrue(started != null);
        // The viewer intent is the one carried in the chooser's EXTRA_INTENT.
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
