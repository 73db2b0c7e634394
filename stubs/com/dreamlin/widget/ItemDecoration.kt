// Stand-in for the dreamlin base library (the real one is not served): list divider.
package com.dreamlin.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A 1 px line of the set colour below every item but the last. */
class ItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    fun setColor(color: Int) { paint.color = color }

    private fun divided(parent: RecyclerView, v: View): Boolean {
        val p = parent.getChildAdapterPosition(v)
        return p != RecyclerView.NO_POSITION && p < (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (divided(parent, view)) 1 else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            if (!divided(parent, v)) continue
            val y = v.bottom + v.translationY
            c.drawRect(parent.paddingLeft.toFloat(), y, (parent.width - parent.paddingRight).toFloat(), y + 1, paint)
        }
    }
}
