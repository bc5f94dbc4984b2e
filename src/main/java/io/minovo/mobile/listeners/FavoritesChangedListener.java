/*
 * Callback interface with one no-argument method that signals a change.
 */
package io.minovo.mobile.listeners;

public interface FavoritesChangedListener {
	void onFavoritesChanged();
}
