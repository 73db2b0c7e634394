/*
 * Robolectric tests of the market profile tab and the pages it opens, run against a server started
 * for each test instance. mine() launches MarketActivity, nulls the common config and switches to
 * the profile tab. web() reads a WebFragment's title, its remote url without the query, and its
 * local url. links() clicks every ClickableSpan in a TextView and collects those triples. The
 * agreement and privacy lists hold the expected triples, with the remote urls built from the
 * server's url.
 */
package com.talvano.zxdfd

import account.AccountStore
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Intent
import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.CompoundButton
import android.widget.TextView
import com.dreamlin.data_core.exceptions.ClientException
import com.dreamlin.data_core.share.CoreMMKV
import com.sun.net.httpserver.HttpServer
import com.talvano.zxdfd.business.market.*
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.common.repository.MiddleRepository
import com.talvano.zxdfd.global.GlobalInstance
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.net.InetSocketAddress
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class MarketAccountTest {
    private val s = startServer()
    private val repo = MiddleRepository.Share.getRepository()
    private val agreement = listOf("用户协议", "${s.url}/web/Agreement.html", "file:///android_asset/web/agreement.html")
    private val privacy = listOf("隐私政策", "${s.url}/web/Privacy.html", "file:///android_asset/web/privacy.html")

    @After fun stop() = s.stop()

    private fun mine() = launchMarket().get().also { GlobalInstance.setCommonConfig(null); it.view<View>(R.id.mine).tap() }
    private fun clip() = (getApplication().getSystemService(ClipboardManager::class.java))!!.primaryClip!!.getItemAt(0).text
    /**
     * The remote url is cut at '?' so that query parameters added on opening do not affect the
     * comparison.
     */
    private fun MarketActivity.web() = top<WebFragment>().requireArguments().let { b ->
        listOf(b.getString("title"), b.getString("remoteUrl")?.substringBefore('?'), b.getString("localUrl"))
    }
    private fun MarketActivity.links(tv: TextView) = (tv.text as Spanned).let { t -> t.getSpans(0, t.length, ClickableSpan::class.java) }
        .map { advance(600); it.onClick(tv); idle(); web() }

    @Test
    fun profileRowsOpenTheirPagesAndActions() {
        // Starts with personalized recommend off, so the switch tap must turn it on and store it.
        CoreMMKV.mmkv.encode("openPersonalizedRecommend", false)
        val u = repo.register("d1").also { AccountStore.setLoginInfo(it) }
        val a = mine()
        waitUntil("config") { GlobalInstance.commonConfig() != null }
        val sw = a.view<CompoundButton>(R.id.personalizedSwitch)
        assertFalse(sw.isChecked)
        sw.tap()
        assertTrue(CoreMMKV.mmkv.decodeBool("openPersonalizedRecommend", false))
        a.view<View>(R.id.contactItem).tap()
        assertEquals("123456789" to "复制成功，快去QQ加群联系客服吧~", clip() to lastToast())
        a.view<View>(R.id.inviteCodeItem).tap()
        assertEquals(u.inviteCode to "已复制我的邀请码", clip() to lastToast())
        val f = File(getApplication().cacheDir, "d/f").apply { parentFile!!.mkdirs(); writeText("x") }
        a.view<View>(R.id.clearCacheItem).tap()
        // Clearing removes the d directory itself, not just the file inside it.
        assertEquals(false to "清除成功", f.parentFile!!.exists() to lastToast())
        // The logout row pushes no page into a container (adapter pages have id 0), and the user
        // is still set afterwards.
        a.view<View>(R.id.logoutItem).tap()
        assertEquals(0, a.supportFragmentManager.fragments.count { it.id != 0 })
        assertNotNull(GlobalInstance.user())
        a.view<View>(R.id.aboutItem).tap(); a.top<MarketAboutFragment>()
        a.view<View>(R.id.unregisterItem).tap(); a.top<MarketUnregisteredFragment>()
        a.view<View>(R.id.userAgreementItem).tap(); assertEquals(agreement, a.web())
        a.view<View>(R.id.privacyItem).tap(); assertEquals(privacy, a.web())
    }

    @Test
    fun aboutShowsVersionAndLinks() {
        val a = mine()
        a.view<View>(R.id.aboutItem).tap()
        val b = a.top<MarketAboutFragment>().binding
        assertEquals("当前版本:1.3.7", b.tvVersion.text.toString())
        assertEquals(listOf(agreement, privacy, listOf("三方共享清单", "file:///android_asset/web/third.html", null)), a.links(b.tvContent))
        b.titleBar.ivBack.tap()
        assertTrue(a.supportFragmentManager.fragments.none { it is MarketAboutFragment })
    }

    @Test
    fun agreementAnswersAndSwallowsBack() {
        val a = launchMarket().get()
        var got = -1
        // Each open() builds a new MarketAgreement whose callback stores its answer in got.
        fun open() = MarketAgreement { got = it }.also { f -> a.navigateFragment("agreement") { f }; idle() }
        val f = open()
        // Back is consumed while the agreement is shown: the page stays, the activity keeps
        // running, no answer is given and no exit toast appears.
        a.onBackPressed(); idle()
        assertTrue(f.isAdded && !a.isFinishing && got == -1)
        assertNull(lastToast())
        assertEquals(listOf(agreement, privacy, listOf("三方共享清单", "file:////android_asset/web/third.html", null)), a.links(f.binding.agreementTips))
        // agree answers 1, and disagree and close each answer 0. Every round uses a freshly opened
        // page, because answering closes it.
        for ((v, want) in listOf(f.binding.agree to 1, open().binding.disagree to 0, open().binding.close to 0)) {
            got = -1; v.tap()
            assertEquals(want, got)
        }
        assertTrue(a.supportFragmentManager.fragments.none { it is MarketAgreement })
    }

    @Test
    fun unregisterDeletesTheAccountAndEndsTheApp() {
        val u = repo.register("d2").also { AccountStore.setLoginInfo(it) }
        val a = mine()
        // A fake app task lets the test see the task finished and removed along with the process
        // kill.
        val task = ShadowAppTask.newInstance()
        shadowOf(getApplication().getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        a.view<View>(R.id.unregisterItem).tap()
        a.top<MarketUnregisteredFragment>().binding.unregisterButton.tap()
        waitUntil("user cleared") { GlobalInstance.user() == null }
        assertTrue(shadowOf(task).isFinishedAndRemoved && ShadowProcess.wasKilled(Process.myPid()))
        AccountStore.setLoginInfo(u)
        // Once the account is deleted, the server refuses the restored login with code 401.
        assertEquals(401, (runCatching { repo.unregister() }.exceptionOrNull() as ClientException).code)
    }

    @Test
    fun unregisterFailuresToastOrGoToLogin() {
        val a = mine()
        a.view<View>(R.id.unregisterItem).tap()
        val btn = a.top<MarketUnregisteredFragment>().binding.unregisterButton
        val h = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        h.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        h.start()
        // The first url points at a server that has already stopped, so the connection fails. The
        // second answers 500 to any path. Each url is set through zxdfd.server before the tap, and
        // the test waits for its toast.
        for ((url, msg) in listOf(AppServer.start().apply { stop() }.url to "网络异常，请检查网络", "http://127.0.0.1:${h.address.port}" to "服务器异常(500)")) {
            System.setProperty("zxdfd.server", url)
            btn.tap()
            waitUntil(msg) { lastToast() == msg }
        }
        h.stop(0)
        // Back on the test server with no login stored, the tap ends with the activity finishing
        // and restarting MarketActivity with FLAG_ACTIVITY_CLEAR_TASK.
        System.setProperty("zxdfd.server", s.url)
        btn.tap()
        waitUntil("login") { a.isFinishing }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(MarketActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    /**
     * Every method called on the proxy returns main, so isForMainFrame reports the given value.
     */
    private fun webRequest(main: Boolean) = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> main } as WebResourceRequest

    @Test
    fun webPageLoadsRemoteThenLocalOnMainFrameError() {
        val a = mine()
        a.view<View>(R.id.userAgreementItem).tap()
        val w = a.top<WebFragment>()
        val wv = w.binding.webView
        assertEquals("用户协议", w.binding.webTitle.text.toString())
        val remote = shadowOf(wv).lastLoadedUrl
        assertTrue(remote.startsWith(agreement[1]))
        // A sub-resource error keeps the remote page; only a main-frame error switches to the
        // local asset.
        shadowOf(wv).webViewClient.onReceivedError(wv, webRequest(false), null)
        assertEquals(remote, shadowOf(wv).lastLoadedUrl)
        shadowOf(wv).webViewClient.onReceivedError(wv, webRequest(true), null)
        assertEquals(agreement[2], shadowOf(wv).lastLoadedUrl)
        w.binding.webBack.tap()
        assertFalse(w.isAdded)
    }
}
