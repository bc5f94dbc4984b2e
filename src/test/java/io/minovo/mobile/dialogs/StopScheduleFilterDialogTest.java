/*
 * Shows StopScheduleFilterDialog in a Robolectric AppCompatActivity with three headsigns and
 * drives its checkboxes and its apply and clear buttons. A listener mirrors the schedule page: it
 * saves the selection as a FilterItem for stop "S1" in FilterManager, or removes that item when
 * the selection is empty. A second test recreates the activity and expects the restored dialog to
 * be gone rather than to crash.
 */
package io.minovo.mobile.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.minovo.mobile.filter.FilterItem;
import io.minovo.mobile.filter.FilterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A stop's schedule filter: the dialog's apply button saves the picked headsigns, and on the next
 * opening its clear button followed by apply removes them, through FilterManager as the schedule
 * page stores them (an empty selection drops the stop's filter).
 */
@RunWith(RobolectricTestRunner.class)
public class StopScheduleFilterDialogTest {

    /**
     * Row positions follow this order, so position 1 is "Harbour".
     */
    private static final List<String> HEADSIGNS = Arrays.asList("Airport", "Harbour", "Old Town");

    @Test
    public void applySavesThePickedHeadsignsAndClearThenApplyRemovesThem() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so it is in place when the activity's views inflate.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        FilterManager filters = new FilterManager(activity);
        // Adds a filter only when none exists for S1 and removes it only on an empty selection. A
        // non-empty selection while an item exists leaves the stored item unchanged.
        StopScheduleFilterDialog.FilterChangeListener saveFilter = selected -> {
            FilterItem item = filters.findByStopId("S1");
            if (!selected.isEmpty() && item == null) {
                filters.addFilter(new FilterItem("S1", new ArrayList<>(), selected));
            } else if (selected.isEmpty() && item != null) {
                filters.removeFilter(item);
            }
        };

        StopScheduleFilterDialog dialog = show(activity, Collections.emptyList(), saveFilter);
        // Apply starts disabled with nothing picked and becomes enabled once a box is checked.
        assertFalse(dialog.binding.btnApply.isEnabled());
        checkbox(dialog, 1).performClick();
        assertTrue(dialog.binding.btnApply.isEnabled());
        dialog.binding.btnApply.performClick();
        // Only the checked row is saved.
        assertEquals(Collections.singletonList("Harbour"), filters.findByStopId("S1").getSelectedHeadsigns());

        // Reopened with the saved selection, so row 1 starts checked.
        dialog = show(activity, filters.findByStopId("S1").getSelectedHeadsigns(), saveFilter);
        assertTrue(checkbox(dialog, 1).isChecked());
        dialog.binding.btnClear.performClick();
        // Idled so any work the clear button posted runs before the box is read.
        ShadowLooper.idleMainLooper();
        assertFalse(checkbox(dialog, 1).isChecked());
        dialog.binding.btnApply.performClick();
        // The empty selection reaches the listener, which removes S1's filter.
        assertNull(filters.findByStopId("S1"));
    }

    @Test
    public void aFilterRecreatedWithoutItsItemsClosesInsteadOfCrashing() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        show(controller.setup().get(), Collections.emptyList(), selected -> { });

        // recreate rebuilds the activity and restores its fragments from saved state; the dialog
        // must not be under its tag afterwards.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("settingsDialog"));
    }

    private static StopScheduleFilterDialog show(AppCompatActivity activity, List<String> selected,
                                                 StopScheduleFilterDialog.FilterChangeListener listener) {
        // The "settingsDialog" tag is the one the recreate test looks the fragment up by.
        StopScheduleFilterDialog dialog = StopScheduleFilterDialog.newInstance(HEADSIGNS, selected, listener);
        dialog.show(activity.getSupportFragmentManager(), "settingsDialog");
        // Idling lets the show transaction commit and the list lay out its rows before callers
        // touch them.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static CheckBox checkbox(StopScheduleFilterDialog dialog, int position) {
        // Returns null for a row that is not laid out, which is why show idles the looper first.
        RecyclerView.ViewHolder row = dialog.binding.list.findViewHolderForAdapterPosition(position);
        return row.itemView.findViewById(hu.webvalto.bkkfutar.disp.R.id.checkbox);
    }
}
