/*
 * Converts dp to pixels, rounded to nearest: 3 dp at density 2.75 gives 8.
 */
package com.velvidex.base.library.tool

import com.velvidex.base.business.base.BaseApp

object MScreen {
    fun dp2px(dp: Int): Int = (dp * BaseApp.app().resources.displayMetrics.density + 0.5f).toInt()
}
