/*
 * Sets each item's offsets from its column in a staggered grid. Outer columns and full-span items
 * get the edge width on the outside. Inner sides get half the spacing, so two neighbours add up to
 * one full spacing. The first row gets the edge on top, and every item gets the full spacing
 * below.
 */
package com.talvano.zxdfd.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing for a [spanCount]-column staggered grid: [spacingDp] between items, [edgeDp] at the
 * left, right and top edges of the list.
 */
class SpaceItemDecoration(private val spanCount: Int, private val spacingDp: Int, private val edgeDp: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        val spacing = (spacingDp * density).toInt()
        val edge = (edgeDp * density).toInt()
        val position = parent.getChildAdapterPosition(view)
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        val fullSpan = lp?.isFullSpan == true
        // The layout's spanIndex is used when it is known. Before layout it can be negative, and
        // then the column comes from the adapter position: position 5 in 2 columns gives column 1.
        val span = lp?.spanIndex?.takeIf { it >= 0 } ?: (position.coerceAtLeast(0) % spanCount)
        outRect.left = if (fullSpan || span == 0) edge else spacing / 2
        outRect.right = if (fullSpan || span == spanCount - 1) edge else spacing / 2
        // Only the first spanCount adapter positions count as the top row. A removed item
        // (position −1) gets no top edge.
        outRect.top = if (position in 0 until spanCount) edge else 0
        outRect.bottom = spacing
    }
}
