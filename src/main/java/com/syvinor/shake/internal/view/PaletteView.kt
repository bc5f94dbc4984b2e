/*
 * Builds one round view per colour, and a click on a swatch selects it, notifies the listener and
 * hides the row. The selection is an index kept across rebuilds and shown by redrawing every
 * swatch background. show and hide change the visibility and always tell the listener.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * A row of colour swatches; picking one selects it, tells the listener and hides the row.
 */
internal class PaletteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface PaletteListener {
        fun onVisibilityChanged(isVisible: Boolean)

        fun onColorSelected(position: Int, color: Int)
    }

    private var listener: PaletteListener? = null
    private var paletteColors = IntArray(0)
    private var selectedIndex = 0
    private val density = context.resources.displayMetrics.density

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setPaletteListener(listener: PaletteListener?) {
        this.listener = listener
    }

    fun setPaletteColors(colors: IntArray?) {
        // Null gives an empty row.
        paletteColors = colors ?: IntArray(0)
        removeAllViews()
        val size = (36 * density).toInt()
        val margin = (6 * density).toInt()
        paletteColors.forEachIndexed { index, color ->
            val swatch = View(context)
            // The swatch size and margin are 36 dp and 6 dp converted to pixels.
            swatch.layoutParams = LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) }
            swatch.setOnClickListener {
                setSelectedIndex(index)
                // index and color are captured per swatch, so the listener receives that swatch's
                // own values.
                listener?.onColorSelected(index, color)
                hide()
            }
            addView(swatch)
        }
        // Reapplies the previous selection to the new swatches; if the index is beyond them, no
        // ring is drawn.
        setSelectedIndex(selectedIndex)
    }

    /**
     * Marks the swatch at [index] selected (a ring around it); the listener is not told.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // Each child's colour comes from paletteColors at the same position, which
        // setPaletteColors keeps in step.
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(paletteColors[i])
                if (i == index) setStroke((3 * density).toInt(), Color.WHITE)
            }
        }
    }

    fun show() {
        visibility = View.VISIBLE
        listener?.onVisibilityChanged(true)
    }

    fun hide() {
        visibility = View.GONE
        listener?.onVisibilityChanged(false)
    }
}
