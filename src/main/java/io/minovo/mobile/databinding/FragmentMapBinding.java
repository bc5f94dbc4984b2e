/*
 * Holds typed references to every required view of the fragment_map layout: a RelativeLayout root,
 * seven buttons, a FragmentContainerView, a CustomTextView, and several frame, image and layout
 * containers. inflate creates the tree from the layout and passes its root to bind, which looks up
 * fifteen children by id in a fixed order. If all are present, bind builds the binding with them.
 * Otherwise it stops at the first absent one and throws a NullPointerException carrying that id's
 * resource name. After construction the binding is read-only, since each field is final.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.CustomTextView;

public final class FragmentMapBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Found under bottom_left_map_button_container; bind checks only that this container exists,
     * not which views sit inside it.
     */
    @NonNull
    public final LinearLayout bottomLeftMapButtonContainer;

    @NonNull
    public final Button btnBack;

    @NonNull
    public final Button btnClearFavorites;

    @NonNull
    public final Button btnContextZoom;

    @NonNull
    public final Button btnHelp;

    @NonNull
    public final Button btnLayers;

    @NonNull
    public final Button btnMenu;

    @NonNull
    public final Button btnMyLocation;

    /**
     * A FragmentContainerView, a host into which fragments can be placed; bind only checks that it
     * exists.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final FrameLayout mainZoomForStopContainer;

    /**
     * The app's own CustomTextView, found under main_zoom_to_see_text; a view of another class
     * there fails the assignment with ClassCastException.
     */
    @NonNull
    public final CustomTextView mainZoomToSeeText;

    @NonNull
    public final FrameLayout mapCenterIndicatorLayout;

    @NonNull
    public final ImageView mapCenterIndicatorView;

    @NonNull
    public final ImageView mapToolbarShadow;

    @NonNull
    public final RelativeLayout overlayContainer;

    public FragmentMapBinding(@NonNull final RelativeLayout rootView,
                              @NonNull final LinearLayout bottomLeftMapButtonContainer,
                              @NonNull final Button btnBack, @NonNull final Button btnClearFavorites,
                              @NonNull final Button btnContextZoom, @NonNull final Button btnHelp,
                              @NonNull final Button btnLayers, @NonNull final Button btnMenu,
                              @NonNull final Button btnMyLocation,
                              @NonNull final FragmentContainerView fragmentContainer,
                              @NonNull final FrameLayout mainZoomForStopContainer,
                              @NonNull final CustomTextView mainZoomToSeeText,
                              @NonNull final FrameLayout mapCenterIndicatorLayout,
                              @NonNull final ImageView mapCenterIndicatorView,
                              @NonNull final ImageView mapToolbarShadow,
                              @NonNull final RelativeLayout overlayContainer) {
        this.rootView = rootView;
        this.bottomLeftMapButtonContainer = bottomLeftMapButtonContainer;
        this.btnBack = btnBack;
        this.btnClearFavorites = btnClearFavorites;
        this.btnContextZoom = btnContextZoom;
        this.btnHelp = btnHelp;
        this.btnLayers = btnLayers;
        this.btnMenu = btnMenu;
        this.btnMyLocation = btnMyLocation;
        this.fragmentContainer = fragmentContainer;
        this.mainZoomForStopContainer = mainZoomForStopContainer;
        this.mainZoomToSeeText = mainZoomToSeeText;
        this.mapCenterIndicatorLayout = mapCenterIndicatorLayout;
        this.mapCenterIndicatorView = mapCenterIndicatorView;
        this.mapToolbarShadow = mapToolbarShadow;
        this.overlayContainer = overlayContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMapBinding inflate(@NonNull final LayoutInflater inflater,
                                             @Nullable final ViewGroup parent,
                                             final boolean attachToParent) {
        // Inflates with attachToParent false so the inflater returns the layout's RelativeLayout
        // root instead of parent; parent still provides the root's layout params.
        final View root = inflater.inflate(R.layout.fragment_map, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMapBinding bind(@NonNull final View rootView) {
        // id is set before each lookup, so whichever value it holds when the block is left is the
        // id that resolved to null.
        int id;
        // Each of the fifteen steps sets id, looks the view up and breaks out on null. For
        // example, if btn_help is missing, the four views before it are found, id stays at
        // btn_help, and the exception carries btn_help's resource name.
        missingId: {
            id = R.id.bottom_left_map_button_container;
            final LinearLayout bottomLeftMapButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomLeftMapButtonContainer == null) {
                break missingId;
            }

            // The seven buttons are checked in the order back, clear favorites, context zoom,
            // help, layers, menu, my location. Reordering these steps changes which id the error
            // reports when several are missing.
            id = R.id.btn_back;
            final Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_clear_favorites;
            final Button btnClearFavorites = ViewBindings.findChildViewById(rootView, id);
            if (btnClearFavorites == null) {
                break missingId;
            }

            id = R.id.btn_context_zoom;
            final Button btnContextZoom = ViewBindings.findChildViewById(rootView, id);
            if (btnContextZoom == null) {
                break missingId;
            }

            id = R.id.btn_help;
            final Button btnHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnHelp == null) {
                break missingId;
            }

            id = R.id.btn_layers;
            final Button btnLayers = ViewBindings.findChildViewById(rootView, id);
            if (btnLayers == null) {
                break missingId;
            }

            id = R.id.btn_menu;
            final Button btnMenu = ViewBindings.findChildViewById(rootView, id);
            if (btnMenu == null) {
                break missingId;
            }

            id = R.id.btn_my_location;
            final Button btnMyLocation = ViewBindings.findChildViewById(rootView, id);
            if (btnMyLocation == null) {
                break missingId;
            }

            // The fragment host is checked after all seven buttons, so a missing button is
            // reported ahead of a missing fragment_container.
            id = R.id.fragment_container;
            final FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.main_zoom_for_stop_container;
            final FrameLayout mainZoomForStopContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainZoomForStopContainer == null) {
                break missingId;
            }

            id = R.id.main_zoom_to_see_text;
            final CustomTextView mainZoomToSeeText = ViewBindings.findChildViewById(rootView, id);
            if (mainZoomToSeeText == null) {
                break missingId;
            }

            // The indicator layout is checked before the indicator view, so if both are gone the
            // error names map_center_indicator_layout.
            id = R.id.map_center_indicator_layout;
            final FrameLayout mapCenterIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapCenterIndicatorLayout == null) {
                break missingId;
            }

            id = R.id.map_center_indicator_view;
            final ImageView mapCenterIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (mapCenterIndicatorView == null) {
                break missingId;
            }

            id = R.id.map_toolbar_shadow;
            final ImageView mapToolbarShadow = ViewBindings.findChildViewById(rootView, id);
            if (mapToolbarShadow == null) {
                break missingId;
            }

            // overlay_container is the last lookup; reaching the return means every id in the
            // sequence resolved.
            id = R.id.overlay_container;
            final RelativeLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (overlayContainer == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a RelativeLayout, otherwise a
            // ClassCastException is thrown; the argument order must match the constructor's
            // parameter order.
            return new FragmentMapBinding((RelativeLayout) rootView, bottomLeftMapButtonContainer,
                    btnBack, btnClearFavorites, btnContextZoom, btnHelp, btnLayers, btnMenu,
                    btnMyLocation, fragmentContainer, mainZoomForStopContainer, mainZoomToSeeText,
                    mapCenterIndicatorLayout, mapCenterIndicatorView, mapToolbarShadow,
                    overlayContainer);
        }
        // Reached only through a break, while id still holds the value whose lookup returned null.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
