// Stand-in for the dreamlin base library (the real one is not served): styled-text builder.
package com.dreamlin.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

/** Each style call applies to the segment appended last; [create] puts the text on the TextView. */
class SpanUtils private constructor(private val tv: TextView?) {
    private class Seg(val text: CharSequence) {
        var color: Int? = null
        var bold = false
        var click: ClickableSpan? = null
    }

    private val segs = mutableListOf<Seg>()

    fun append(text: CharSequence) = apply { segs += Seg(text) }
    fun setForegroundColor(color: Int) = apply { segs.lastOrNull()?.color = color }
    fun setBold() = apply { segs.lastOrNull()?.bold = true }

    fun setClickSpan(color: Int, underline: Boolean, onClick: (View) -> Unit) = apply {
        val cb = onClick
        segs.lastOrNull()?.click = object : ClickableSpan() {
            override fun onClick(widget: View) = cb(widget)
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underline
            }
        }
    }

    fun create(): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        for (s in segs) {
            val a = sb.length
            sb.append(s.text)
            val f = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            s.color?.let { sb.setSpan(ForegroundColorSpan(it), a, sb.length, f) }
            if (s.bold) sb.setSpan(StyleSpan(Typeface.BOLD), a, sb.length, f)
            s.click?.let { sb.setSpan(it, a, sb.length, f) }
        }
        tv?.text = sb
        if (segs.any { it.click != null }) tv?.movementMethod = LinkMovementMethod.getInstance()
        return sb
    }

    companion object {
        fun with(tv: TextView?) = SpanUtils(tv)
    }
}
