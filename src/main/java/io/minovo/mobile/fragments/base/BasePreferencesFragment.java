/*
 * Base for preference screens that hides the dividers between preference rows and otherwise leaves
 * view creation to PreferenceFragmentCompat.
 */
package io.minovo.mobile.fragments.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

public abstract class BasePreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public @NonNull
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Both divider calls come after super.onCreateView so they act on the view it has just
        // built; a height of 0 also removes the space a divider would take.
        setDivider(new ColorDrawable(0)); // color is transparent
        setDividerHeight(0);

        return view;
    }
}
