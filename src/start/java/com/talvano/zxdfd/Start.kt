/*
 * Robolectric entry points that start one activity and print the visible text on its screen to
 * stdout. MarketStart resolves the package's launch intent and waits up to five seconds for
 * DataSet.hotList before showing it. GameStart starts an AppServer, publishes its url through the
 * zxdfd.server system property, and stops the server when done. Both go through show, which sets
 * up the activity, pumps the main looper, and then walks the view tree with printTexts.
 */
package com.talvano.zxdfd

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvano.zxdfd.business.market.DataSet
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer

/** Starts the market program: the manifest's launcher activity, then prints what its screen shows. */
@RunWith(RobolectricTestRunner::class)
class MarketStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms. If the deadline passes with hotList still null, the activity is shown
        // anyway.
        while (DataSet.hotList == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        show(launch)
    }
}

/** Starts the game side (AppActivity, as declared in the manifest) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class GameStart {
    @Test
    fun start() {
        val server = AppServer.start()
        System.setProperty("zxdfd.server", server.url)
        try {
            show(Intent().setClassName(RuntimeEnvironment.getApplication(), "org.cocos2dx.javascript.AppActivity"))
        } finally {
            server.stop()
        }
    }
}

@Suppress("UNCHECKED_CAST")
private fun show(intent: Intent) {
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    val activity = Robolectric.buildActivity(cls, intent).setup().get()
    // 50 rounds of idling, each followed by a 20 ms sleep, give background work about one second
    // of real time to post its results to the main thread.
    repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    println("== ${cls.simpleName} ==")
    printTexts(activity.window.decorView)
}

private fun printTexts(view: View) {
    // A view that is not shown prunes its whole subtree, because none of its descendants can be
    // shown either.
    if (!view.isShown) return
    if (view is TextView && view.text.isNotBlank()) println(view.text)
    if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
}
