/*
 * Records finger strokes as lists of x, y pairs and, on every onDraw, draws the stored strokes
 * plus the live one. Each stroke keeps a single width. It starts at the maximum on touch-down, is
 * eased toward a speed-based target on each move, and its last value is stored on release. The
 * width settings are in dp, while stored strokes hold pixels.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Drawing over an image: while drawing is on, a finger draws strokes in [color]. A faster stroke
 * is thinner, between the minimum and maximum widths (in dp). While drawing is off, touches go to
 * the views below.
 */
internal class InkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var color: Int = Color.RED

    private val strokes = ArrayList<CanvasElement>()
    private var currentPoints: ArrayList<Float>? = null
    private var currentWidth = 0f
    private var lastTime = 0L
    private var drawingEnabled = true
    private var minStrokeWidth = 1.5f
    private var maxStrokeWidth = 6f
    /**
     * Converts dp widths and speeds to pixels and back.
     */
    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * The strokes drawn; setting it replaces them (null clears).
     */
    var drawings: List<CanvasElement>?
        get() = ArrayList(strokes)
        set(value) {
            strokes.clear()
            value?.let { strokes.addAll(it) }
            invalidate()
        }

    fun setDrawingEnabled(enabled: Boolean) {
        drawingEnabled = enabled
    }

    fun setMinStrokeWidth(width: Float) {
        minStrokeWidth = width
    }

    fun setMaxStrokeWidth(width: Float) {
        maxStrokeWidth = width
    }

    fun clear() {
        strokes.clear()
        currentPoints = null
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the gesture reach the views below.
        if (!drawingEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                currentPoints = arrayListOf(event.x, event.y)
                currentWidth = maxStrokeWidth * density
                lastTime = event.eventTime
            }
            MotionEvent.ACTION_MOVE -> {
                // A move with no stroke started, such as drawing being turned on mid-gesture, is
                // swallowed without drawing anything.
                val points = currentPoints ?: return true
                val dx = event.x - points[points.size - 2]
                val dy = event.y - points[points.size - 1]
                // Held at least 1 ms, so two events with the same time don't divide by zero.
                val elapsed = (event.eventTime - lastTime).coerceAtLeast(1)
                val speed = Math.hypot(dx.toDouble(), dy.toDouble()).toFloat() / density / elapsed
                // Example with min 1.5 and max 6: a speed of 0.5 dp/ms gives 6 − 4.5 × 0.5 = 3.75
                // dp, and at 1 dp/ms or faster the width is the minimum. With density 2 and a
                // current width of 12 px, the eased width becomes (12 + 7.5) / 2 = 9.75 px.
                val width = maxStrokeWidth - (maxStrokeWidth - minStrokeWidth) * speed.coerceIn(0f, 1f)
                // Eased so the width changes smoothly along the stroke.
                currentWidth = (currentWidth + width * density) / 2
                lastTime = event.eventTime
                points.add(event.x)
                points.add(event.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The stroke is stored with the width reached at its last move, not one width per
                // segment.
                currentPoints?.let { strokes.add(CanvasElement(it, color, currentWidth)) }
                currentPoints = null
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach { drawStroke(canvas, it.points, it.color, it.strokeWidth) }
        currentPoints?.let { drawStroke(canvas, it, color, currentWidth) }
    }

    private fun drawStroke(canvas: Canvas, points: List<Float>, strokeColor: Int, width: Float) {
        // Fewer than one x, y pair leaves nothing to draw.
        if (points.size < 2) return
        paint.color = strokeColor
        paint.strokeWidth = width
        val path = Path()
        path.moveTo(points[0], points[1])
        if (points.size == 2) {
            // A lone point gets a 0.1 px segment, so the round cap paints a dot.
            path.lineTo(points[0] + 0.1f, points[1])
        }
        // The upper bound of size − 1 keeps i + 1 in range; stepping by 2 visits every pair after
        // the first.
        for (i in 2 until points.size - 1 step 2) {
            path.lineTo(points[i], points[i + 1])
        }
        canvas.drawPath(path, paint)
    }
}
