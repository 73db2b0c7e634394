// Stand-in for the dreamlin base library (the real one is not served): screen-width adaptation.
package com.dreamlin.adapt

import android.app.Activity

object AutoSize {
    /** Rescales the activity's density so that [designWidthDp] dp span the screen width. */
    @Suppress("DEPRECATION")
    fun adapt(activity: Activity, designWidthDp: Float) {
        val dm = activity.resources.displayMetrics
        if (dm.widthPixels == 0 || designWidthDp <= 0f) return
        val d = dm.widthPixels / designWidthDp
        dm.scaledDensity = d * dm.scaledDensity / dm.density
        dm.density = d
        dm.densityDpi = (d * 160).toInt()
    }
}
