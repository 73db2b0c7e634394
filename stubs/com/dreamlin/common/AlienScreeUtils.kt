// Stand-in for the dreamlin base library (the real one is not served): screen metrics.
package com.dreamlin.common

import android.app.Activity

object AlienScreeUtils {
    /** Height of the system status bar in px (0 when the platform has no such dimension). */
    fun getStatusBarHeight(activity: Activity): Int {
        val r = activity.resources
        val id = r.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) r.getDimensionPixelSize(id) else 0
    }
}
