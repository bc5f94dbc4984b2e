/*
 * Callback interface that receives the transit alert the user clicked.
 */
package io.minovo.mobile.listeners;

import io.minovo.mobile.api.model.bkk.TransitAlert;

public interface OnAlertClickListener {
	void onAlertClicked(TransitAlert alert);
}
