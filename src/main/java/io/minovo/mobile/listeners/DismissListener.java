/*
 * Callback interface that receives the dialog once it is dismissed.
 */
package io.minovo.mobile.listeners;

import android.content.DialogInterface;

public interface DismissListener {
	void onDismiss(DialogInterface dialog);
}
