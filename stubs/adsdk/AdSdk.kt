// Stand-in for the ad SDKs (reward video, static/express, interstitial, splash): fetches no ads; shows
// placeholders, and the reward ad completes with the ecpm a caller set (none set = no fill).
package adsdk

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

object AdSdk {
    /** Ecpm the next reward ad completes with; null = no fill, the ad fails. Used once. */
    var rewardEcpm: Int? = null
    var valid: Boolean = true

    fun showReward(activity: Activity, onComplete: (Int) -> Unit, onFail: () -> Unit) {
        val ecpm = rewardEcpm
        rewardEcpm = null
        Handler(Looper.getMainLooper()).post { if (ecpm != null) onComplete(ecpm) else onFail() }
    }

    fun staticAdView(context: Context): View = TextView(context).apply {
        text = "广告"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.GRAY)
    }

    fun showInterstitial(activity: Activity): Boolean {
        if (!valid || activity.isFinishing) return false
        val dialog = Dialog(activity)
        val box = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        box.addView(staticAdView(activity), LinearLayout.LayoutParams(600, 400))
        box.addView(Button(activity).apply {
            text = "关闭"
            setOnClickListener { dialog.dismiss() }
        })
        dialog.setContentView(box)
        dialog.show()
        return true
    }

    fun showSplash(container: ViewGroup, onClose: () -> Unit) {
        if (valid) container.addView(staticAdView(container.context), ViewGroup.LayoutParams(-1, -1))
        Handler(Looper.getMainLooper()).postDelayed({ onClose() }, if (valid) 3000L else 0L)
    }
}
