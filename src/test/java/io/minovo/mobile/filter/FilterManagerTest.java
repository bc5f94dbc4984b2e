/*
 * Checks that FilterManager keeps a stop's filter of routes and headsigns beyond one instance. A
 * filter is added, changed and removed through one manager, and after each step it is read back
 * through a newly built manager on the same Robolectric application context. A read from a new
 * instance shows what was stored, not only what the first instance holds.
 */
package io.minovo.mobile.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A stop's schedule filter is saved, changed and dropped, each read back after a restart. */
    @Test
    public void filterIsSavedUpdatedAndRemoved() {
        FilterManager manager = new FilterManager(context);
        manager.addFilter(new FilterItem("F01", new ArrayList<>(Arrays.asList("R1", "R2")),
                new ArrayList<>(Arrays.asList("North"))));

        // A second manager, built after the add, has to find the filter with both routes and the
        // one headsign.
        FilterItem saved = new FilterManager(context).findByStopId("F01");
        assertEquals(Arrays.asList("R1", "R2"), saved.getSelectedRoutes());
        assertEquals(Arrays.asList("North"), saved.getSelectedHeadsigns());

        // The item is taken from the first manager and changed in place. updateFilter must then
        // store it, so that a new manager sees both headsigns.
        FilterItem item = manager.findByStopId("F01");
        item.setSelectedHeadsigns(new ArrayList<>(Arrays.asList("North", "South")));
        manager.updateFilter(item);
        assertEquals(Arrays.asList("North", "South"),
                new FilterManager(context).findByStopId("F01").getSelectedHeadsigns());

        manager.removeFilter(item);
        // Removal is checked both on the manager that removed the filter and on a fresh one.
        assertNull(manager.findByStopId("F01"));
        assertNull(new FilterManager(context).findByStopId("F01"));
    }
}
