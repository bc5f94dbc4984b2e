/*
 * Empty subclass of DialogFragment that adds no behaviour of its own.
 */
package io.minovo.mobile.dialogs;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
