/*
 * Callback interface that receives the position of a clicked item.
 */
package io.minovo.mobile.listeners;

public interface OnItemClickListener {
	void onItemClicked(int position);
}
