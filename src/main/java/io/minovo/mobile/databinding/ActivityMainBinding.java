/*
 * Binds the main screen layout, whose FrameLayout root holds fourteen required views, among them
 * the toolbar, tab strip, pager, map container and overlay, list container and a nested header
 * layout. inflate parses the layout and always hands the root to bind, which looks the views up
 * one at a time in a fixed order. The first lookup that returns null stops the walk, and its id is
 * turned into a resource name for a NullPointerException, so no binding is built from a partly
 * present layout. All fields are final and set once in the constructor.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.ColorizableFrameLayout;
import io.minovo.mobile.widgets.RefreshOverlay;
import io.minovo.mobile.widgets.ScrimInsetsFrameLayout;
import io.minovo.mobile.widgets.SlidingTabLayout;
import io.minovo.mobile.widgets.ViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Space headerBottomSpacer;

  /**
   * Not a view but a binding wrapped around the view found under header_layout, so the header's
   * children are reached through it.
   */
  @NonNull
  public final HeaderBoxBinding headerLayout;

  @NonNull
  public final ScrimInsetsFrameLayout insets;

  @NonNull
  public final ColorizableFrameLayout listContainer;

  @NonNull
  public final FragmentContainerView mapContainer;

  /**
   * Typed only as View, so only the View API is available on it without a cast.
   */
  @NonNull
  public final View mapOverlay;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RefreshOverlay refreshOverlay;

  @NonNull
  public final SlidingTabLayout slidingTabs;

  @NonNull
  public final FrameLayout tabTitleContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Arguments are stored as given with no null checks here; bind is the path that ensures each one
   * was actually found before this runs.
   */
  public ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout content,
      @NonNull LinearLayout contentContainer, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Space headerBottomSpacer, @NonNull HeaderBoxBinding headerLayout,
      @NonNull ScrimInsetsFrameLayout insets, @NonNull ColorizableFrameLayout listContainer,
      @NonNull FragmentContainerView mapContainer, @NonNull View mapOverlay,
      @NonNull ViewPager pager, @NonNull RefreshOverlay refreshOverlay,
      @NonNull SlidingTabLayout slidingTabs, @NonNull FrameLayout tabTitleContainer,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.headerBottomSpacer = headerBottomSpacer;
    this.headerLayout = headerLayout;
    this.insets = insets;
    this.listContainer = listContainer;
    this.mapContainer = mapContainer;
    this.mapOverlay = mapOverlay;
    this.pager = pager;
    this.refreshOverlay = refreshOverlay;
    this.slidingTabs = slidingTabs;
    this.tabTitleContainer = tabTitleContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout_ attributes on the layout's root are not turned into layout
    // params, and the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; a non-null parent only supplies layout params,
    // and attaching is done by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // id is assigned before each lookup, so when the block is left by break it still holds the id
    // of the view that was not found; with several views missing, only the first in this order is
    // reported.
    missingId: {
      // This id constant is read from the androidx.transition R class instead of the app's own R
      // class.
      id = androidx.transition.R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.header_bottom_spacer;
      Space headerBottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomSpacer == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header view is wrapped at once, before the remaining lookups, so this call runs even
      // when a later view turns out to be missing.
      HeaderBoxBinding binding_headerLayout = HeaderBoxBinding.bind(headerLayout);

      id = R.id.insets;
      ScrimInsetsFrameLayout insets = ViewBindings.findChildViewById(rootView, id);
      if (insets == null) {
        break missingId;
      }

      id = R.id.list_container;
      ColorizableFrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.map_container;
      FragmentContainerView mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_overlay;
      View mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.refreshOverlay;
      RefreshOverlay refreshOverlay = ViewBindings.findChildViewById(rootView, id);
      if (refreshOverlay == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      SlidingTabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.tab_title_container;
      FrameLayout tabTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabTitleContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast to FrameLayout throws
      // ClassCastException if the root is of a different type.
      return new ActivityMainBinding((FrameLayout) rootView, content, contentContainer,
          coordinatorLayout, headerBottomSpacer, binding_headerLayout, insets, listContainer,
          mapContainer, mapOverlay, pager, refreshOverlay, slidingTabs, tabTitleContainer, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; an id with no name makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
