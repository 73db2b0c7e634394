/*
 * Robolectric tests for the profile, about, logout, login and invite pages that the game opens
 * over AppActivity. Each test starts a server in up, launches the game through game(), and reaches
 * pages either through the navigateProfile bridge call or through navigateFragment. tap reduces
 * what a view did to one string, so a table of view ids and expected results can be checked in a
 * loop. The evaluated callbacks and the WeChat shares are cleared before each test, so the
 * callback and share asserts see only that test's output.
 */
package com.talvano.zxdfd

import account.AccountStore
import android.content.ClipboardManager
import android.graphics.Paint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.*
import com.talvano.zxdfd.business.invite.FillCodeFragment
import com.talvano.zxdfd.business.profile.*
import com.talvano.zxdfd.business.splash.LoginFragment
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.common.repository.MiddleRepository
import com.talvano.zxdfd.entity.CommonConfig
import com.talvano.zxdfd.entity.User
import com.talvano.zxdfd.global.GlobalInstance
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.bridge.EventHandler
import org.cocos2dx.javascript.bridge.NativeCallCocosBridge.CallbackFunction
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import wechat.WeChatShare

@RunWith(RobolectricTestRunner::class)
class GamePagesTest {
    private lateinit var s: AppServer
    private lateinit var a: AppActivity
    private val view = "android.intent.action.VIEW"

    /**
     * The config is nulled before launch so that game() waits for the activity's own config load.
     */
    @Before fun up() { GlobalInstance.setCommonConfig(null); evaluated.clear(); WeChatShare.shares.clear(); s = startServer() }
    @After fun down() = s.stop()

    private fun game() { a = launchGame().get(); waitUntil("config") { !GlobalInstance.isConfigEmpty() } }
    private fun frags() = a.supportFragmentManager.fragments

    private fun profile(page: Int, cb: CallbackFunction? = null): View {
        // Advancing 600 ms clears the fast-click window before each navigation, so back-to-back
        // profile opens are not dropped.
        advance(600)
        EventHandler.onHandle(a, "navigateProfile", mapOf("page" to page), cb); idle()
        return frags().last().requireView()
    }

    /** Taps a shown view: the page opened (web: title), "closed", the intent's action or the toast. */
    private fun tap(root: View, id: Int): String? {
        // Resetting toasts makes lastToast reflect only this tap.
        ShadowToast.reset()
        val n = frags().size
        root.findViewById<View>(id).run { assertTrue(isShown); tap() }
        val f = frags().last()
        // If the fragment count drops, the page closed. If it grows, a page was pushed, reported
        // by its web title or its class name. If it is unchanged, the result falls back to the
        // next started intent's action, then to the last toast, which can be null.
        return if (frags().size < n) "closed" else if (frags().size > n)
            (f as? WebFragment)?.arguments?.getString("title") ?: f.javaClass.simpleName
        else shadowOf(a).nextStartedActivity?.action ?: lastToast()
    }

    /**
     * Each given TextView must have UNDERLINE_TEXT_FLAG set in its paintFlags.
     */
    private fun underlined(p: View, vararg ids: Int) =
        ids.forEach { assertTrue(p.findViewById<TextView>(it).paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0) }

    @Test
    fun profile1ButtonsFire() {
        game()
        val p = profile(1)
        underlined(p, R.id.btn_about, R.id.btn_agreement, R.id.btn_privacy, R.id.btn_update, R.id.btn_cancel, R.id.btn_logout)
        // Taps run in order on the same page. The last one, btn_user_click, closes the page, so
        // R.id.user is checked on a freshly opened one.
        for ((id, want) in listOf(R.id.nickname to "LoginFragment", R.id.login_or_register to "LoginFragment",
            R.id.copy to "已复制我的邀请码", R.id.btn_invite_earn to "InviteMoneyFragment", R.id.tv_bind_entrance to "InviteMoneyFragment",
            R.id.btn_bind_entrance to "FillCodeFragment",
            R.id.btn_about to "AboutFragment", R.id.btn_agreement to "用户协议", R.id.btn_privacy to "隐私政策",
            R.id.btn_update to "已是最新版本", R.id.btn_cancel to "MarketUnregisteredFragment", R.id.btn_hot_line to view,
            R.id.btn_name to view, R.id.btn_logout to "PopupLogout", R.id.btn_user_click to "closed"))
            assertEquals(want, tap(p, id))
        assertEquals("closed", tap(profile(1), R.id.user))
    }

    @Test
    fun profile2ButtonsFire() {
        game()
        // Before login, loginButton opens LoginFragment. In the loop after login the same button
        // expects null: nothing pushed, started or toasted.
        assertEquals("LoginFragment", tap(profile(2), R.id.loginButton))
        val me = MiddleRepository.Share.getRepository().register("p2").also { AccountStore.setLoginInfo(it) }
        val p = profile(2, CallbackFunction("cb"))
        // The QQ group text fills in asynchronously, so the test waits for it before tapping
        // anything.
        waitUntil("qq group") { p.findViewById<TextView>(R.id.qqGroupText).text.toString() == "官方QQ群：123456789" }
        underlined(p, R.id.aboutText, R.id.agreementText, R.id.privacyText, R.id.unregisterText, R.id.clearCacheText, R.id.checkVersionText)
        for ((id, want) in listOf(R.id.loginButton to null, R.id.fillCodeButton to "FillCodeFragment",
            R.id.copyCodeButton to "已复制我的邀请码", R.id.inviteLayout to "InviteMoneyFragment", R.id.inviteMoneyButton to "InviteMoneyFragment",
            R.id.aboutText to "AboutFragment", R.id.agreementText to "用户协议", R.id.privacyText to "隐私政策",
            R.id.clearCacheText to "清除成功", R.id.checkVersionText to "已是最新版本", R.id.unregisterText to "MarketUnregisteredFragment",
            R.id.contactButton to view, R.id.serviceButton to view, R.id.logoutButton to "PopupLogout", R.id.backButton to "closed"))
            assertEquals(want, tap(p, id))
        // After the loop, the clipboard still holds the invite code that copyCodeButton copied.
        assertEquals(me.inviteCode, a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertTrue(evaluated.isEmpty())
        // backButton closed the page without a callback, whereas closeButton calls cb with an
        // empty string.
        assertEquals("closed", tap(profile(2, CallbackFunction("cb")), R.id.closeButton))
        assertEquals(listOf("window.cb && window.cb(\"\")"), evaluated)
    }

    @Test
    fun reviewHidesInvitesAndTogglesPersistAndTellTheGame() {
        // With review set in the server config, the invite and code entries are hidden on both
        // profile pages.
        s.config = CommonConfig(review = true)
        game()
        val hidden = listOf(listOf(R.id.btn_bind_entrance, R.id.copy, R.id.btn_invite_earn, R.id.btn_name),
            listOf(R.id.inviteLayout, R.id.fillCodeButton, R.id.copyCodeButton, R.id.inviteMoneyButton))
        // Each toggle pairs a view id with the game callback it fires, or with null when the
        // toggle only changes local state.
        val toggles = listOf(listOf(R.id.open_personalized_recommend to null, R.id.game_voice to "gameVoiceToggle"),
            listOf(R.id.recommendCheckBox to null, R.id.voiceCheckBox to "gameVoiceToggle", R.id.vibrateCheckBox to "gameVibrateToggle"))
        for (page in 1..2) {
            val p = profile(page)
            hidden[page - 1].forEach { assertEquals(View.GONE, p.findViewById<View>(it).visibility) }
            for ((id, fn) in toggles[page - 1]) {
                evaluated.clear()
                val was = p.findViewById<CompoundButton>(id).isChecked
                p.findViewById<View>(id).tap()
                // Reopening the page reads the checked state again, so this checks that the new
                // state persists, not just that the view changed.
                assertEquals(!was, profile(page).findViewById<CompoundButton>(id).isChecked)
                // Expects exactly one callback carrying isOpen set to the new state, or none for
                // null entries.
                assertEquals(listOfNotNull(fn?.let { "window.$it && window.$it({\"isOpen\":${!was}})" }), evaluated)
            }
        }
    }

    @Test
    fun aboutShowsBarVersionAndLinks() {
        game()
        a.navigateFragment("about", { AboutFragment() }); idle()
        val v = frags().last().requireView()
        assertEquals(R.drawable.top_bar_bg, shadowOf(v.findViewById<View>(R.id.topBar).background).createdFromResId)
        assertEquals("当前版本:1.3.7", v.findViewById<TextView>(R.id.tvAppVer).text.toString())
        val tv = v.findViewById<TextView>(R.id.tvProtocol)
        val t = tv.text as Spanned
        for (c in t.getSpans(0, t.length, ClickableSpan::class.java)) {
            // The advance lets the first click through, and the second click comes with no time
            // passed between them.
            advance(600); c.onClick(tv); c.onClick(tv); idle()
            // The page title is the span's text without its first and last character, so a title
            // wrapped in one mark on each side opens the page with that title.
            assertEquals(t.substring(t.getSpanStart(c) + 1, t.getSpanEnd(c) - 1), frags().last().arguments?.getString("title"))
        }
        assertEquals(2, frags().count { it is WebFragment })
        assertEquals("closed", tap(v, R.id.backBtn))
    }

    @Test
    fun popupLogoutCancelsOrRelogsIn() {
        game()
        // Each round reopens the popup and restores a login. Cancel and the left icon keep the
        // user logged in; only logoutButton logs out.
        for (id in listOf(R.id.cancelButton, R.id.iconLeft, R.id.logoutButton)) {
            EventHandler.onHandle(a, "logout", null, null); idle()
            AccountStore.setLoginInfo(User("1", "n", "p", "C", "t", 0))
            frags().last { it is PopupLogout }.requireView().findViewById<View>(id).tap()
            assertTrue(frags().none { it is PopupLogout })
            assertEquals(id != R.id.logoutButton, GlobalInstance.isLoggedIn())
        }
        // Only the logout round pushed a relogin LoginFragment.
        assertTrue(frags().single { it is LoginFragment }.requireArguments().getBoolean("isReLogin"))
    }

    @Test
    fun loginInviteAndFillCode() {
        game()
        a.navigateFragment("login", { LoginFragment() }); idle()
        // Submitting the form as it stands logs in through the server, shows a success toast and
        // closes the login page.
        a.view<View>(R.id.loginSubmit).tap()
        waitUntil("login") { frags().none { it is LoginFragment } }
        val me = GlobalInstance.user()!!
        assertEquals("登录成功", lastToast())
        EventHandler.onHandle(a, "navigateInviteMoney", null, null); idle()
        assertEquals(me.inviteCode, a.view<TextView>(R.id.inviteCodeText).text.toString())
        a.view<View>(R.id.inviteShare).tap()
        assertTrue(WeChatShare.shares.single().url.endsWith("code=" + me.inviteCode))
        val other = MiddleRepository.Share.getRepository().register("other").inviteCode
        a.navigateFragment("fill", { FillCodeFragment() }); idle()
        // An empty code, the unknown code 0 and another user's code each give their own toast.
        // Waiting for each toast keeps the asynchronous answers in step, and the successful fill
        // closes the page.
        for ((code, msg) in listOf("" to "请输入邀请码", "0" to "邀请码不存在", other to "填写成功")) {
            a.view<EditText>(R.id.fillCodeInput).setText(code)
            a.view<View>(R.id.fillCodeSubmit).tap()
            waitUntil(msg) { lastToast() == msg }
        }
        waitUntil("closed") { frags().none { it is FillCodeFragment } }
    }
}
