/*
 * Membership is checked by reference identity. getViews returns a new list holding only the views
 * that have not yet been collected.
 */
package com.syvinor.shake.internal

import android.view.View
import java.lang.ref.WeakReference

// Keeps weak references to a set of views
internal class WeakViewTracker {

    private val trackedViews = ArrayList<WeakReference<View>>()

    fun track(vararg views: View) {
        for (view in views) {
            // Duplicates are skipped, and each check scans the whole list.
            if (!isTracked(view)) {
                trackedViews.add(WeakReference(view))
            }
        }
    }

    fun getViews(): List<View> {
        val views: MutableList<View> = ArrayList()
        for (viewWeakReference in trackedViews) {
            // References whose view was collected are skipped here but stay in trackedViews until
            // clear.
            val view = viewWeakReference.get() ?: continue
            views.add(view)
        }
        return views
    }

    fun isTracked(view: View): Boolean {
        for (viewVeakReference in trackedViews) {
            if (viewVeakReference.get() === view) {
                return true
            }
        }
        return false
    }

    fun untrack(vararg views: View) {
        for (view in views) {
            val iterator = trackedViews.listIterator()
            while (iterator.hasNext()) {
                val weakReference = iterator.next()
                // Removal goes through the iterator so the list can change during the scan, and
                // every matching reference is dropped.
                if (weakReference.get() === view) {
                    iterator.remove()
                }
            }
        }
    }

    fun clear() {
        trackedViews.clear()
    }
}
