package com.syvinor.shake.internal

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.syvinor.shake.internal.domain.models.TouchEvent
import java.lang.ref.WeakReference

/**
 * Wraps an activity's window callback: every tap (finger lifted) is recorded with the clickable
 * view under it, then the event goes on to the original callback unchanged.
 */
internal class TouchWindowCallback(
    private val callback: Window.Callback,
    private val activity: WeakReference<Activity>,
    private val touchTracker: TouchTracker
) : Window.Callback by callback {

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val root = activity.get()?.window?.decorView
            if (root != null) {
                val view = findClickableView(root, event.rawX.toInt(), event.rawY.toInt())
                touchTracker.addTouchEvent(TouchEvent(view?.javaClass?.simpleName ?: "", view?.let { idName(it) }))
            }
        }
        return callback.dispatchTouchEvent(event)
    }

    /**
     * The deepest visible clickable view that holds the point, the last drawn first; null if none.
     */
    private fun findClickableView(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val bounds = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        if (!bounds.contains(x, y)) return null
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                val child = findClickableView(view.getChildAt(i), x, y)
                if (child != null) return child
            }
        }
        return if (view.isClickable) view else null
    }

    private fun idName(view: View): String? {
        if (view.id == View.NO_ID) return null
        return try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }
}
