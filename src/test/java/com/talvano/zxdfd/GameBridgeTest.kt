/*
 * Robolectric tests that drive the game bridge. Each test launches AppActivity against its own
 * server, waits for the common config, then invokes named handlers through EventHandler.onHandle
 * or onHandleImmediately and checks what they did. Answers to the game are read back from
 * Cocos2dxJavascriptJavaBridge.evaluated. Setup clears that list, the WeChat shares and the
 * BytedanceSecurity records, so every assert sees only the current test's output. Other effects
 * are checked on Android shadows: toasts, dialogs, clipboard, vibrator, notifications, started
 * intents and the top fragment.
 */
package com.talvano.zxdfd

import account.AccountStore
import adsdk.AdSdk
import android.app.NotificationManager
import android.content.ClipboardManager
import android.os.VibratorManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dreamlin.data_core.share.CoreMMKV
import com.google.gson.JsonParser
import com.talvano.zxdfd.business.invite.InviteMoneyFragment
import com.talvano.zxdfd.business.market.MarketVideoFragment
import com.talvano.zxdfd.business.profile.PopupLogout
import com.talvano.zxdfd.business.profile.ProfileFragment1
import com.talvano.zxdfd.business.profile.ProfileFragment2
import com.talvano.zxdfd.business.splash.LoginFragment
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.common.repository.MiddleRepository
import com.talvano.zxdfd.entity.AdConf
import com.talvano.zxdfd.entity.CommonConfig
import com.talvano.zxdfd.global.GlobalInstance
import com.talvano.zxdfd.security.BytedanceSecurity
import com.velvidex.base.library.tool.MStoreHelper
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.bridge.EventHandler
import org.cocos2dx.javascript.bridge.NativeCallCocosBridge.CallbackFunction
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import signing.SignHelper
import wechat.WeChatShare

@RunWith(RobolectricTestRunner::class)
class GameBridgeTest {
    private val server = startServer()
    private lateinit var a: AppActivity
    private val evaluated = Cocos2dxJavascriptJavaBridge.evaluated

    @Before
    fun start() {
        listOf(evaluated, WeChatShare.shares, BytedanceSecurity.records).forEach { it.clear() }
        // Nulling the config makes the wait below pass only once the launched activity has loaded
        // a fresh one. A null rewardEcpm is what the reward-video tests treat as no fill.
        GlobalInstance.setCommonConfig(null)
        AdSdk.rewardEcpm = null
        a = launchGame().get()
        waitUntil("config") { GlobalInstance.commonConfig() != null }
    }

    @After
    fun stop() = server.stop()

    /**
     * Dispatches the handler with the given callback name, then idles so that posted work runs
     * before the asserts.
     */
    private fun call(f: String, p: Map<String, Any>? = null, cb: String = "cb") {
        EventHandler.onHandle(a, f, p, CallbackFunction(cb)); idle()
    }

    private fun login() = MiddleRepository.Share.getRepository().register("dev").also { AccountStore.setLoginInfo(it) }

    /**
     * Takes the last evaluated script, keeps the text after its final '(' and drops the closing
     * ')'. Reparsing with Gson gives compact JSON, so window.cb && window.cb({...}) compares as
     * {...} regardless of spacing.
     */
    private fun answer() = JsonParser.parseString(evaluated.last().substringAfterLast("(").dropLast(1)).asJsonObject.toString()

    /**
     * Fragments are listed in the order they were added, so the last one is the newest page; the
     * cast fails the test if that page has a different type.
     */
    private inline fun <reified T> top() = a.supportFragmentManager.fragments.last() as T

    private fun title() = top<WebFragment>().requireArguments().getString("title")

    @Test
    fun startLoadsConfigAndRewardVideoPaysTheReportedEcpm() {
        assertTrue(MStoreHelper.isEnterGameBefore())
        assertEquals(View.VISIBLE, a.view<View>(R.id.loadingCover).visibility)
        login()
        AdSdk.rewardEcpm = 50
        // With ecpm 50 the answer is reward 5 and gold 5. The second call, with ecpm 100, expects
        // reward 10 and gold 15, so gold accumulates across calls and reward is one tenth of ecpm
        // in both cases.
        call("callNativeVideoWithEcpm", mapOf("position" to 3))
        waitUntil { evaluated.isNotEmpty() }
        assertEquals("""{"status":"success","reward":5,"gold":5,"ecpm":50}""", answer())
        assertEquals(BytedanceSecurity.Record("reward", 4, null, 5), BytedanceSecurity.records.single())
        AdSdk.rewardEcpm = 100
        // Here position is a string and toast is a list; the list's entry is shown as a toast
        // before the video result arrives.
        call("callNativeVideo", mapOf("position" to "1", "toast" to listOf("看完领金币")), "cb2")
        assertEquals("看完领金币", lastToast())
        waitUntil { evaluated.size == 2 }
        assertEquals("""{"status":"success","reward":10,"gold":15,"ecpm":100}""", answer())
    }

    @Test
    fun rewardVideoFailsWithoutFillAndWithoutLogin() {
        // With no login and no fill the call answers fail. With a fill of 30 but still no login it
        // fails again and pushes a relogin LoginFragment. Neither call writes a security record.
        call("callNativeVideo", mapOf("position" to "1"))
        waitUntil { evaluated.isNotEmpty() }
        val fail = """{"status":"fail","reward":0,"gold":0,"ecpm":0}"""
        assertEquals(fail, answer())
        AdSdk.rewardEcpm = 30
        call("callNativeVideo", mapOf("position" to "1"))
        waitUntil { evaluated.size == 2 }
        assertEquals(fail, answer())
        assertTrue(top<LoginFragment>().requireArguments().getBoolean("isReLogin"))
        assertTrue(BytedanceSecurity.records.isEmpty())
    }

    @Test
    fun staticAndInsertAds() {
        call("alertStaticAd", mapOf("origin" to "game", "offsetRate" to "0.25"))
        val box = a.view<FrameLayout>(R.id.staticAdContainer)
        val dm = a.resources.displayMetrics
        val lp = box.getChildAt(0).layoutParams as FrameLayout.LayoutParams
        // The ad view is 303 by 163 dp converted with density, and its top margin is offsetRate
        // times heightPixels, here a quarter of the screen height.
        assertEquals(listOf(View.VISIBLE, (303 * dm.density).toInt(), (163 * dm.density).toInt(), (dm.heightPixels * 0.25f).toInt()),
            listOf(box.visibility, lp.width, lp.height, lp.topMargin))
        call("closeStaticAd")
        assertEquals(listOf(0, View.GONE), listOf(box.childCount, box.visibility))
        for (f in listOf("alertInsertAd", "alertInsertAdNow")) {
            call(f)
            // Dismissing each dialog matters: if the second handler showed nothing,
            // getLatestDialog would return the dismissed first dialog and isShowing would fail.
            ShadowDialog.getLatestDialog().run { assertTrue(isShowing); dismiss() }
        }
    }

    @Test
    fun navigateOpensThePages() {
        call("navigateProfile", mapOf("page" to 1))
        top<ProfileFragment1>()
        // Waiting 500 ms before each navigation moves past the fast-click window that
        // secondNavigateWithinTheFastClickWindowIsIgnored shows drops a call made after 300 ms.
        advance(500)
        // Closing profile page 2 calls the callback named closed with an empty-string argument.
        call("navigateProfile", mapOf("page" to "2"), "closed")
        top<ProfileFragment2>().requireView().findViewById<View>(R.id.closeButton).tap()
        assertEquals("window.closed && window.closed(\"\")", evaluated.single())
        for ((f, title) in listOf("navigatePrivacy" to "隐私政策", "navigateAgreement" to "用户协议")) {
            advance(500)
            call(f)
            assertEquals(title, title())
        }
        advance(500)
        call("navigateInviteMoney")
        top<InviteMoneyFragment>()
        advance(500)
        call("navigateOnlineService")
        // Online service starts the QQ chat intent; only its action and URI scheme are compared.
        val i = shadowOf(a).nextStartedActivity
        assertEquals("android.intent.action.VIEW mqqwpa", i.action + " " + i.data!!.scheme)
        call("fakeVideo")
        top<MarketVideoFragment>()
    }

    @Test
    fun secondNavigateWithinTheFastClickWindowIsIgnored() {
        // A second navigation 300 ms after the first is dropped, so the privacy page stays on top.
        // After 500 more ms the agreement page opens.
        call("navigatePrivacy")
        advance(300)
        call("navigateAgreement")
        assertEquals("隐私政策", title())
        advance(500)
        call("navigateAgreement")
        assertEquals("用户协议", title())
    }

    @Test
    fun utilities() {
        call("copyQQToClipboard", mapOf("qq" to "12345"))
        assertEquals("12345", a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("官方QQ号已复制", lastToast())
        // Puts a file under cacheDir/d so that clearCache has something to delete.
        val junk = a.cacheDir.resolve("d/f").apply { parentFile!!.mkdirs(); writeText("x") }
        call("clearCache")
        assertFalse(junk.exists())
        assertEquals("清除成功", lastToast())
        call("checkUpdate")
        assertEquals("已是最新版本", lastToast())
        // A latestVersionCode above the app's own makes checkUpdate show a dialog whose message
        // contains the version name.
        GlobalInstance.setCommonConfig(CommonConfig(latestVersionCode = 9999, latestVersionName = "9.9"))
        call("checkUpdate")
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.contains("9.9"))

        val vib = shadowOf(a.getSystemService(VibratorManager::class.java).defaultVibrator)
        // Vibration follows the gameVibrate flag in MMKV as it stands at the moment of each call.
        CoreMMKV.mmkv.encode("gameVibrate", false)
        call("startVibrate")
        assertFalse(vib.isVibrating)
        CoreMMKV.mmkv.encode("gameVibrate", true)
        call("startVibrate")
        assertTrue(vib.isVibrating)

        call("callNativeShare", cb = "s1")
        call("callNativeShareMoments", cb = "s2")
        assertEquals(listOf(WeChatShare.SCENE_SESSION, WeChatShare.SCENE_TIMELINE), WeChatShare.shares.map { it.scene })
        // Both share callbacks are answered with status success, in call order.
        assertEquals(listOf("s1", "s2").map { "window.$it && window.$it({\"status\":\"success\"})" }, evaluated)

        call("fakeWithdraw", mapOf("amount" to "88"))
        val n = shadowOf(shadowOf(a.getSystemService(NotificationManager::class.java)).allNotifications.single())
        assertEquals("收款到账 微信零钱到账 ¥88", "${n.contentTitle} ${n.contentText}")
        call("hideLoading")
        assertEquals(View.GONE, a.view<View>(R.id.loadingCover).visibility)

        // tokenExpired clears the user and pushes a relogin page, while logout only opens the
        // PopupLogout confirmation.
        login()
        call("tokenExpired")
        assertNull(GlobalInstance.user())
        assertTrue(top<LoginFragment>().requireArguments().getBoolean("isReLogin"))
        call("logout")
        top<PopupLogout>()
    }

    @Test
    fun aFailingHandlerIsSwallowedAndReportsGoOut() {
        // An AdConf built from "bad" makes callNativeVideo throw. The throw is reported through
        // CrashReport and goes no further, and the empty evaluated list at the end shows that no
        // callback was sent.
        GlobalInstance.setCommonConfig(CommonConfig(adConf = AdConf("bad")))
        call("callNativeVideo")
        assertEquals(1, ShadowLog.getLogsForTag("CrashReport").size) // Bugly without init logs each post
        call("hitClick", mapOf("elementPage" to "home", "elementName" to "btn"))
        call("hitPage", mapOf("pageName" to "shop"))
        assertEquals(listOf("click: home/btn", "page: shop"), ShadowLog.getLogsForTag("EventTracker").map { it.msg })
        // withdrawReport leaves exactly one withdrawal record, and cocosCrash adds a second
        // CrashReport log.
        call("withdrawReport")
        assertEquals(BytedanceSecurity.Record("withdrawal", 2), BytedanceSecurity.records.single())
        call("cocosCrash", mapOf("exception" to "TypeError", "msg" to "x is undefined"))
        assertEquals(2, ShadowLog.getLogsForTag("CrashReport").size)
        assertTrue(evaluated.isEmpty())
    }

    @Test
    fun immediateQueries() {
        // onHandleImmediately returns its JSON answer directly, with no callback.
        fun q(f: String, p: Map<String, Any>? = null) = EventHandler.onHandleImmediately(a, f, p)
        val dev = JsonParser.parseString(q("listDeviceInfo")).asJsonObject
        assertEquals(a.resources.displayMetrics.widthPixels, dev["screenWidth"].asInt)
        // Expects the emulated SDK level to be 35.
        assertEquals(35, dev["sdkInt"].asInt)
        assertEquals("1.3.7", dev["appVersion"].asString)
        assertEquals("""{"sign":"${SignHelper.sign(10, "5", "x", true)}"}""",
            q("getSign", mapOf("value" to "10", "reward" to 5, "extra" to "x")))
        assertEquals("""{"blackBox":""}""", q("getBlackBox"))
        val u = login()
        // listUserInfo reports the registered user's nickName and photoUrl.
        assertEquals("""{"nickname":"${u.nickName}","avatar":"${u.photoUrl}"}""", q("listUserInfo"))
    }
}
