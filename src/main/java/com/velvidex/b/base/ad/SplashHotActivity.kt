/*
 * Shows the hot splash ad in a white full-screen container and finishes when the ad SDK calls
 * back. start() launches it over a live activity.
 */
package com.velvidex.b.base.ad

import adsdk.AdSdk
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** Hot splash: shown over the app when it returns from the background; closes with the ad. */
class SplashHotActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { setBackgroundColor(Color.WHITE) }
        setContentView(container)
        AdSdk.showSplash(container) { if (!isFinishing) finish() }
    }

    companion object {
        fun start(activity: Activity?) {
            // Skips null or finishing activities and never stacks a splash on top of another
            // splash.
            if (activity == null || activity.isFinishing || activity is SplashHotActivity) return
            activity.startActivity(Intent(activity, SplashHotActivity::class.java))
        }
    }
}
