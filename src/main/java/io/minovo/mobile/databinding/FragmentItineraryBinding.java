/*
 * Binds the fragment_itinerary layout, whose RelativeLayout root holds an ItineraryListView, a
 * ProgressBar and two rows bound through their own binding classes. inflate creates the tree and
 * calls bind. bind resolves each child by id and fills the binding, throwing a
 * NullPointerException that names the first missing id. The root is stored twice, as rootView and
 * as contentLayout, so both fields refer to the same RelativeLayout.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.ItineraryListView;

public final class FragmentItineraryBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ItineraryListView itineraryList;

    /**
     * Same object as rootView; bind assigns the root to both fields.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RowItineraryPatternChangerBinding patternChanger;

    @NonNull
    public final RowSeparatorSmallBinding separator;

    public FragmentItineraryBinding(@NonNull final RelativeLayout rootView,
                                    @NonNull final ItineraryListView itineraryList,
                                    @NonNull final RelativeLayout contentLayout,
                                    @NonNull final ProgressBar progressBar,
                                    @NonNull final RowItineraryPatternChangerBinding patternChanger,
                                    @NonNull final RowSeparatorSmallBinding separator) {
        this.rootView = rootView;
        this.itineraryList = itineraryList;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.patternChanger = patternChanger;
        this.separator = separator;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentItineraryBinding inflate(@NonNull final LayoutInflater inflater,
                                                   @Nullable final ViewGroup parent,
                                                   final boolean attachToParent) {
        // Inflated without attaching so bind receives the RelativeLayout root; parent only
        // supplies layout params.
        final View root = inflater.inflate(R.layout.fragment_itinerary, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentItineraryBinding bind(@NonNull final View rootView) {
        // id tracks the lookup in progress so the exception after the block names the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.fragment_itinerary_list;
            final ItineraryListView itineraryList = ViewBindings.findChildViewById(rootView, id);
            if (itineraryList == null) {
                break missingId;
            }

            // The root layout also serves as the content layout
            final RelativeLayout contentLayout = (RelativeLayout) rootView;

            // By this point the root has already been cast to RelativeLayout. A root of another
            // type fails with ClassCastException before progress_bar or any later id is checked.
            id = R.id.progress_bar;
            final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The row is looked up under row_pattern_selector, and its binding is kept in the
            // patternChanger field.
            id = R.id.row_pattern_selector;
            final View rowPatternSelector = ViewBindings.findChildViewById(rootView, id);
            if (rowPatternSelector == null) {
                break missingId;
            }
            // Binding of the row is delegated, and an exception from
            // RowItineraryPatternChangerBinding.bind propagates before separator is checked.
            final RowItineraryPatternChangerBinding binding_patternChanger = RowItineraryPatternChangerBinding.bind(rowPatternSelector);

            id = R.id.separator;
            final View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }
            // The separator view is bound through RowSeparatorSmallBinding, the last step before
            // the binding is built.
            final RowSeparatorSmallBinding binding_separator = RowSeparatorSmallBinding.bind(separator);

            // contentLayout is passed as both the root and the content argument, which keeps
            // getRoot and contentLayout on one view.
            return new FragmentItineraryBinding(contentLayout, itineraryList, contentLayout,
                    progressBar, binding_patternChanger, binding_separator);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
