/*
 * Callback interface for overlay visibility, container layout or target changes, and step
 * selection.
 */
package io.minovo.mobile.listeners;

import android.view.View;

public interface HelpOverlayListener {
	void onHelpVisibilityChanged(boolean visible);
	void onHelpLayoutReady(View container);
	void onHelpTargetsChanged(View container);
	void onHelpStepSelected(int step);
}
