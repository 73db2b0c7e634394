// Stand-in for the dreamlin base library (the real one is not served): rounded image view.
package com.dreamlin.widget.radius

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** ImageView clipped to an 8 dp rounded rectangle. */
class RadiusImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    init {
        val r = 8 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, r)
        }
        clipToOutline = true
    }
}
