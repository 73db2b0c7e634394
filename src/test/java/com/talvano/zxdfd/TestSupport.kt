package com.talvano.zxdfd

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talvano.zxdfd.business.market.DataSet
import com.talvano.zxdfd.business.market.MarketActivity
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.AppServer

/** Runs the main looper's due work. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until [cond] holds (work on IO threads lands there), failing after 5 s. */
fun waitUntil(what: String = "condition", cond: () -> Boolean) {
    val end = System.nanoTime() + 5_000_000_000L
    while (true) {
        idle()
        if (cond()) return
        assertTrue("timed out waiting for $what", System.nanoTime() < end)
        Thread.sleep(10)
    }
}

/** Moves the main looper's clock on, running what falls due (fast-click window; the double-press window is wall time). */
fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

fun View.tap() { performClick(); idle() }

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

/** The page on top of the activity's fragment container. */
inline fun <reified T : Fragment> FragmentActivity.top(): T =
    supportFragmentManager.fragments.filterIsInstance<T>().last()

/** Starts the market program as Android does: its launcher activity, once DataSet has read the assets. */
fun launchMarket(): ActivityController<MarketActivity> {
    waitUntil("DataSet") { DataSet.hotList != null && DataSet.chuanCaiList != null && DataSet.yueCaiList != null }
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(MarketActivity::class.java, intent).setup().also { idle() }
}

/** Starts the server stand-in and points the app at it. */
fun startServer(): AppServer = AppServer.start().also { System.setProperty("zxdfd.server", it.url) }

/** Starts the game activity (with the server's config loaded). */
fun launchGame(): ActivityController<AppActivity> =
    Robolectric.buildActivity(AppActivity::class.java).setup().also { idle() }
