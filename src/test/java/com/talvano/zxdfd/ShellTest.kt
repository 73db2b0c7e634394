/*
 * Checks the shell layer that wraps the app: version, customer id, login and guest-button rules
 * from the app info; the channel-dependent keys of the shell config; the conditions for the hot
 * splash ad; and the debug parameter list. Tests change process-wide state (BaseApp.appInfo,
 * Group.data, the Lock flags, AdSdk.valid, MStore), and the expected results depend on those
 * values.
 */
package com.talvano.zxdfd

import adsdk.AdSdk
import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.app.AppInfoImpl
import com.velvidex.b.base.ad.SplashHotActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache.Group
import com.velvidex.base.business.cache.AppCache.Lock
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.debug.page.tabs.info.*
import com.velvidex.base.library.tool.*
import com.velvidex.config.ShellConfig
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @Test
    fun appInfoVersionKeFuIdGuestButton() {
        val i = BaseApp.appInfo
        fun ver() = "${i.appVersion()}/${i.appVersionCode()}"
        // Defaults are version 1.3.7 and code 1370; the two debug keys in MStore override both.
        assertEquals("1.3.7/1370", ver())
        MStore.putString("key_debug_app_version_name", "2.0"); MStore.putInt("key_debug_app_version_code", 2)
        assertEquals("2.0/2", ver())
        // A blank customer id, "" or " ", falls back to 100000000; "77" is used as given.
        assertEquals("100000000,100000000,77",
            listOf("", " ", "77").joinToString(",") { Group.data = Group.Data(customerId = it); i.keFuId() })
        // isLogin turns true only once AccountStore holds a user with a token.
        assertFalse(i.isLogin())
        account.AccountStore.setLoginInfo(com.talvano.zxdfd.entity.User(token = "t"))
        assertTrue(i.isLogin())
        // Builds an IAppInfo that delegates to AppInfoImpl except for four overrides, installs it
        // as BaseApp.appInfo, and returns its showGuestLoginButton.
        fun guest(f: String = "toufang", g: String = "g5", d: Boolean = false, c: String = "{}") =
            object : IAppInfo by AppInfoImpl() {
                override fun isDebug() = d
                override fun flavor() = f
                override fun group() = g
                override fun getAppShellConfig() = JSONObject(c)
            }.also { BaseApp.appInfo = it }.showGuestLoginButton()
        // Expected: default info false; debug true; flavor shenhe true; flavor clip true in group
        // g5 but false in g1; shell config showGuestBtn true; the plain toufang/g5 defaults false.
        assertEquals(listOf(false, true, true, true, false, true, false), listOf(i.showGuestLoginButton(),
            guest(d = true), guest("shenhe"), guest("clip"), guest("clip", "g1"), guest(c = "{showGuestBtn:true}"), guest()))
    }

    @Test
    fun shellInfoPerMarket() {
        val app = RuntimeEnvironment.getApplication()
        // Sets the package's CHANNEL meta-data (null removes the bundle), then reads
        // ShellConfig.shellInfo, which picks up the new value on each call.
        fun shell(ch: String?) = run {
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
                ch?.let { Bundle().apply { putString("CHANNEL", it) } }
            ShellConfig.shellInfo()
        }
        // Keys are compared in the JSONObject's iteration order.
        fun keys(j: JSONObject) = j.keys().asSequence().joinToString()
        val g5 = "g5_public_key, IS_NEED_SKIP_CALLBACK_G5"
        val pri = "https://privacy-assets.example/app/privacy/zxdfd/zxdfd"
        // With no channel, only the two g5 keys appear; the first channel adds one entry key.
        assertEquals(g5, keys(shell(null)))
        assertEquals("$g5, OPPO_ENTER_A", keys(shell("oppo")))
        // With lockOne set, the same channel also gains the custom privacy and agreement URLs and
        // a game-background flag; the URLs end in -<channel>-agreement.html and
        // -<channel>-privacy.html.
        Lock.lockOne = true
        val o = shell("OPPO")
        assertEquals("$g5, OPPO_ENTER_A, custom_privacy, custom_agreement, FORCE_USE_GAME_BG", keys(o))
        assertEquals("$pri-oppo-agreement.html", o["custom_agreement"])
        // The second channel gets checkBoxIsSelected plus the two custom URLs, but no entry key.
        val v = shell("vivo")
        assertEquals("$g5, checkBoxIsSelected, custom_privacy, custom_agreement", keys(v))
        assertEquals("$pri-vivo-privacy.html", v["custom_privacy"])
    }

    @Test
    fun hotSplashOnlyWhenEveryConditionHolds() {
        val d = Group.Data(1000, 0)
        Group.data = d
        BaseApp.adInfo.showSplashHotActivityAd(1001)
        // Called directly, before any server or game is running, the ad check refuses and logs
        // under the MStatNew tag.
        assertTrue(ShadowLog.getLogsForTag("MStatNew").any { "not enter B" in it.msg })
        val s = startServer()
        try {
            val g = launchGame()
            // Sends the game activity to the background for ms of looper time, brings it back, and
            // returns the activity it then started, or null.
            fun away(ms: Long) = g.pause().stop().also { advance(ms) }.restart().resume().let { idle(); shadowOf(it.get()).nextStartedActivity }
            // 1000 ms away starts nothing while 1001 ms can, so the first Data value acts as a
            // limit that the time away must exceed.
            assertNull(away(1000))
            // Each change alone blocks the splash: second Data value 1, lockTwo set, or AdSdk
            // invalid.
            for (f in listOf({ Group.data = Group.Data(1000, 1) }, { Group.data = d; Lock.lockTwo = true },
                    { Lock.lockTwo = false; AdSdk.valid = false })) { f(); assertNull(away(1001)) }
            // With every condition restored, returning after 1001 ms starts SplashHotActivity.
            AdSdk.valid = true
            assertEquals(SplashHotActivity::class.java.name, away(1001).component!!.className)
        } finally { s.stop(); AdSdk.valid = true }
    }

    @Test
    fun jenkinsParamViewLists14Params() {
        // Builds the debug parameter view over a set-up plain Activity and inflates it with
        // initView.
        val v = JenkinsParamView(WeakReference(Robolectric.buildActivity(Activity::class.java).setup().get())).apply { initView() }
        val rv = v.mRootView!!.findViewById<RecyclerView>(com.velvidex.base.R.id.debug_plugin_list_layout)!!
        // Exact 1000×9000 px measure specs (EXACTLY is 1 shl 30) let the list lay out every row,
        // so each position has a view holder.
        rv.measure(1000 or 1.shl(30), 9000 or 1.shl(30)); rv.layout(0, 0, 1000, 9000)
        val h = (0 until rv.childCount).map { rv.findViewHolderForAdapterPosition(it) as InfoAdapter.Holder }
        // Fourteen key:value rows in fixed order, taken from the build parameters.
        assertEquals("init_ks_sdk_when_lock:0,BUILD_USER:group5,use_a_launch_theme:false,BRANCH:g5-zhenxiangdafandian," +
            "PACKAGE_TYPE:toufang,BUILD_TYPE:release,CHANNELS:-ks,version_code:1370,version_name:1.3.7,STR_DESC:-," +
            "BUILD_NUMBER:1996,junkcode:false,market_channel_ui:default,lib_a_include_switch:0",
            h.joinToString(",") { "${it.key.text}:${it.value.text}" })
        // Each key label's minimum width is 110 dp, converted to pixels.
        assertEquals(MScreen.dp2px(110), h[0].key.minWidth)
    }
}
