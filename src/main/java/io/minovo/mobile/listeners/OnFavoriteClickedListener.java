/*
 * Callback for clicks and long clicks on a favorite; the long-click handler returns a boolean.
 */
package io.minovo.mobile.listeners;

import io.minovo.mobile.favorites.FavoriteItem;

public interface OnFavoriteClickedListener {
	void onFavoriteClicked(FavoriteItem favorite);
	boolean onFavoriteLongClicked(FavoriteItem favorite);
}
