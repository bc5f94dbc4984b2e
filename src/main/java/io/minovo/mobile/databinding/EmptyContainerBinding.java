/*
 * Wraps an existing view tree with a FrameLayout root that holds a retry button, empty and error
 * texts, an error container and a progress bar, giving typed access to each of them. Only bind is
 * offered, so the caller must already have the view, and bind resolves every child id before
 * creating the holder.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class EmptyContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button retryButton;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking up a child, so
   * both fields always refer to one view.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  public EmptyContainerBinding(@NonNull FrameLayout rootView, @NonNull Button retryButton,
      @NonNull FrameLayout containerLayout, @NonNull TextView emptyText,
      @NonNull LinearLayout errorContainer, @NonNull TextView errorText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.containerLayout = containerLayout;
    this.emptyText = emptyText;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a FrameLayout. btn_retry is looked up first, before the root is cast for
   * containerLayout.
   */
  @NonNull
  public static EmptyContainerBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btn_retry;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The cast happens partway through: a root that is not a FrameLayout throws
      // ClassCastException here, after btn_retry is found but before empty_text and the later ids
      // are checked.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new EmptyContainerBinding((FrameLayout) rootView, retryButton, containerLayout,
          emptyText, errorContainer, errorText, progressBar);
    }
    // Example: without error_text, id holds R.id.error_text when the block exits, and the
    // exception message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
