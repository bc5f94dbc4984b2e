package com.syvinor.shake.internal.view

import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

/**
 * The part of the container where the image is shown (the image view letterboxes it), in the
 * container's coordinates; the whole container when there is no image.
 */
internal object CropRectCalculator {
    fun calculate(blurView: BlurImageView?, container: ViewGroup?): Rect {
        val whole = Rect(0, 0, (container?.width ?: 1).coerceAtLeast(1), (container?.height ?: 1).coerceAtLeast(1))
        val drawable = blurView?.drawable ?: return whole
        val shown = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        blurView.imageMatrix.mapRect(shown)
        var view: View = blurView
        var left = shown.left + blurView.paddingLeft
        var top = shown.top + blurView.paddingTop
        while (view !== container && view.parent is View) {
            left += view.left
            top += view.top
            view = view.parent as View
        }
        val rect = Rect(left.toInt(), top.toInt(), (left + shown.width()).toInt(), (top + shown.height()).toInt())
        if (!rect.intersect(whole) || rect.width() == 0 || rect.height() == 0) return whole
        return rect
    }
}
