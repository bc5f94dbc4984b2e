/*
 * Holds the adapter's items, with the position serving as both the index and the id.
 */
package io.minovo.mobile.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list-backed adapter for spinners and list views; subclasses make the views.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    public List<T> items = new ArrayList<>();

    public void setItems(List<T> items) {
        // Stores the list itself, not a copy. It must not be null, because getCount calls size on
        // it.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change when items move.
        return position;
    }
}
