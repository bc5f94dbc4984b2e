package com.syvinor.shake.internal.helpers

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Fades the toolbar title in as the list scrolls away from its top (where the list shows its own
 * heading), and out again at the top.
 */
internal class ToolbarScrollListener(private val title: TextView?) : RecyclerView.OnScrollListener() {
    init {
        title?.alpha = 0f
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val title = title ?: return
        val fadeDistance = 48 * recyclerView.resources.displayMetrics.density
        val offset = recyclerView.computeVerticalScrollOffset()
        title.alpha = (offset / fadeDistance).coerceIn(0f, 1f)
    }
}
