/*
 * Lets a finger mark rectangles over a bitmap and draws each of them pixelated. Touches build a
 * live rectangle in view coordinates, which is stored on release. onDraw pixelates every stored
 * rectangle plus the live one. Pixelation maps each rectangle back through the image matrix to
 * bitmap pixels, so marks land on the image even though it is letterboxed.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows an image; a finger drags rectangles over it that hide what is below them (pixelated).
 */
internal class BlurImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val rectangles = ArrayList<CanvasElement>()
    private var startX = 0f
    private var startY = 0f
    private var current: RectF? = null
    private var image: Bitmap? = null
    /**
     * With filtering off, the enlarged blocks stay hard-edged instead of being smoothed back into
     * a blur.
     */
    private val pixelPaint = Paint().apply { isFilterBitmap = false }

    /**
     * The blurred rectangles (each two corners, in this view's coordinates).
     */
    val blurs: List<CanvasElement>
        get() = ArrayList(rectangles)

    init {
        // pixelate maps through imageMatrix, which FIT_CENTER makes a plain scale plus offset.
        scaleType = ScaleType.FIT_CENTER
    }

    fun setImage(bitmap: Bitmap?, blurs: List<CanvasElement>?) {
        image = bitmap
        setImageBitmap(bitmap)
        rectangles.clear()
        // The given rectangles replace the previous ones rather than adding to them; null leaves
        // none.
        blurs?.let { rectangles.addAll(it) }
        invalidate()
    }

    fun clear() {
        rectangles.clear()
        current = null
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // Starts as a zero-size rectangle, so a tap without movement is dropped on
                // release.
                current = RectF(startX, startY, startX, startY)
            }
            // minOf and maxOf keep left ≤ right and top ≤ bottom whichever way the finger drags.
            MotionEvent.ACTION_MOVE -> current?.set(
                minOf(startX, event.x), minOf(startY, event.y), maxOf(startX, event.x), maxOf(startY, event.y)
            )
            // A cancelled gesture keeps its rectangle, the same as a release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                current?.let {
                    if (it.width() > 0 && it.height() > 0) {
                        rectangles.add(CanvasElement(listOf(it.left, it.top, it.right, it.bottom)))
                    }
                }
                current = null
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rectangles.forEach { pixelate(canvas, RectF(it.points[0], it.points[1], it.points[2], it.points[3])) }
        current?.let { pixelate(canvas, it) }
    }

    /**
     * Draws the part of the image under [area] scaled down and back up, without filtering.
     */
    private fun pixelate(canvas: Canvas, area: RectF) {
        val bitmap = image ?: return
        val inverse = Matrix()
        if (!imageMatrix.invert(inverse)) return
        val shown = RectF(area)
        shown.offset(-paddingLeft.toFloat(), -paddingTop.toFloat())
        inverse.mapRect(shown)
        val source = Rect()
        shown.round(source)
        // Clips the area to the bitmap; a rectangle lying wholly in the letterbox margin draws
        // nothing.
        if (!source.intersect(0, 0, bitmap.width, bitmap.height)) return
        // Each 16-pixel block becomes one pixel. For example, a 160×80 source becomes a 10×5
        // bitmap, and a 10×8 source becomes 1×1 through coerceAtLeast.
        val small = Bitmap.createScaledBitmap(
            Bitmap.createBitmap(bitmap, source.left, source.top, source.width(), source.height()),
            (source.width() / PIXEL_SIZE).coerceAtLeast(1),
            (source.height() / PIXEL_SIZE).coerceAtLeast(1),
            false
        )
        // The target is built from the clipped source, so the blocks cover only the image part of
        // the dragged area.
        val target = RectF(source)
        imageMatrix.mapRect(target)
        target.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.drawBitmap(small, null, target, pixelPaint)
        small.recycle()
    }

    private companion object {
        const val PIXEL_SIZE = 16
    }
}
