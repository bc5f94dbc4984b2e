/*
 * Binds the fragment_edit_favorite layout, whose LinearLayout root contains delete and save
 * MaterialButtons, a name EditText and an address TextView. The static inflate builds the tree and
 * delegates to bind. bind finds all four children by id in a fixed order, and the constructor only
 * stores what bind found. The first view that cannot be found stops binding with a
 * NullPointerException carrying its resource name.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentEditFavoriteBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnDelete;

    @NonNull
    public final MaterialButton btnSave;

    @NonNull
    public final EditText etName;

    @NonNull
    public final TextView tvAddress;

    public FragmentEditFavoriteBinding(@NonNull final LinearLayout rootView,
                                       @NonNull final MaterialButton btnDelete,
                                       @NonNull final MaterialButton btnSave, @NonNull final EditText etName,
                                       @NonNull final TextView tvAddress) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnSave = btnSave;
        this.etName = etName;
        this.tvAddress = tvAddress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditFavoriteBinding inflate(@NonNull final LayoutInflater inflater,
                                                      @Nullable final ViewGroup parent,
                                                      final boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root; parent, if given,
        // only shapes the root's layout params.
        final View root = inflater.inflate(R.layout.fragment_edit_favorite, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditFavoriteBinding bind(@NonNull final View rootView) {
        // id is updated before every lookup, so when a lookup returns null it still names the view
        // that failed.
        int id;
        missingId: {
            id = R.id.btn_delete;
            final MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btn_save;
            final MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            // The lookup's result is assigned to EditText, so a view of another class under
            // et_name fails the assignment with ClassCastException rather than returning null.
            id = R.id.et_name;
            final EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.tv_address;
            final TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            // The cast requires the root view itself to be a LinearLayout; the constructor
            // receives all four children only after each passed its null check.
            return new FragmentEditFavoriteBinding((LinearLayout) rootView, btnDelete, btnSave, etName,
                    tvAddress);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
