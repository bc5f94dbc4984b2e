/*
 * Inflates generated binding classes under a MaterialComponents theme and checks that each bound
 * field is the view its layout really holds. The cases cover a layout included twice, includes
 * nested three deep, view parents, and a widget whose id comes from appcompat.
 */
package io.minovo.mobile.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hu.webvalto.bkkfutar.disp.R;

/**
 * The layouts hold the views their binding classes look up: bind throws on a missing id and casts
 * to the declared view class.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /**
     * Material widgets check for a MaterialComponents theme when inflated, so the application
     * context is wrapped in one.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    private final LayoutInflater inflater = LayoutInflater.from(context);
    /**
     * Passed with attachToParent false, so layout params resolve against it but nothing is added
     * to it.
     */
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void tripPlanBindsBothIncludedPlacesWithTheirOwnViews() {
        // two includes of component_trip_planner_place, whose title is looked up through androidx.loader.R
        FragmentTripplanBinding binding = FragmentTripplanBinding.inflate(inflater, parent, false);

        // The app's R.id.title and androidx.loader's are the same value, so a lookup through
        // either finds the same view.
        assertEquals(androidx.loader.R.id.title, R.id.title);
        assertSame(binding.fromContainer.title, binding.fromContainer.getRoot().findViewById(R.id.title));
        // Each include gets its own binding, so the from and to fields point into separate
        // subtrees.
        assertNotSame(binding.fromContainer.title, binding.toContainer.title);
        assertNotSame(binding.fromContainer.favorButton, binding.toContainer.favorButton);
        // The next-page button is a direct child of the pager container.
        assertSame(binding.pagerContainer, binding.btnNextPage.getParent());
    }

    @Test
    public void nestedIncludesAndCustomWidgetsAreBound() {
        // fragment_nearby_favorites > component_favorites > row_departures_favorites_help
        FragmentNearbyFavoritesBinding favorites = FragmentNearbyFavoritesBinding.inflate(inflater, parent, false);
        // The included empty layout is the first child of the empty view.
        assertSame(favorites.base.emptyContainer.getRoot(), favorites.base.empty.getChildAt(0));
        assertSame(favorites.base.routeList.getParent(), favorites.base.routeFavoritesContainer);

        RowDeparturesFooterBinding footer = RowDeparturesFooterBinding.inflate(inflater, parent, false);
        // The progress view is a direct child of the footer row's root.
        assertSame(footer.getRoot(), footer.loadingProgress.getParent());

        RowCheckboxBinding checkbox = RowCheckboxBinding.inflate(inflater, parent, false);
        // The row's checkbox uses appcompat's checkbox id.
        assertEquals(androidx.appcompat.R.id.checkbox, checkbox.checkbox.getId());
    }
}
