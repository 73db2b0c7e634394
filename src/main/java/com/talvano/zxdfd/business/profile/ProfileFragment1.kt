/*
 * Drives a profile and settings screen: onInit styles the views, restores two switches from
 * CoreMMKV.mmkv and makes the fragment the click listener for its buttons, and onClick then
 * dispatches on the tapped view's id. Most taps open another fragment through startFragment, some
 * with arguments built here. Others copy the invite code, call into the hosting activity or
 * EventHandler, or open customer service. The voice switch both stores its value and pushes it to
 * the game side through a NativeCallCocosBridge callback, while the view model is bound into the
 * layout once and refreshed on every onResume.
 */
package com.talvano.zxdfd.business.profile

import android.graphics.Paint
import android.os.Bundle
import android.view.View

import com.dreamlin.base.ui.NoBindActivity
import com.dreamlin.base.ui.VMFragment
import com.dreamlin.data_core.share.CoreMMKV
import com.dreamlin.utils.Toast
import com.talvano.zxdfd.R
import com.talvano.zxdfd.application.App
import com.talvano.zxdfd.business.invite.FillCodeFragment
import com.talvano.zxdfd.business.market.MarketUnregisteredFragment
import com.talvano.zxdfd.business.invite.InviteMoneyFragment
import com.talvano.zxdfd.business.splash.LoginFragment
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.databinding.FragmentProfile1Binding
import com.talvano.zxdfd.entity.GameVoice
import com.talvano.zxdfd.global.GlobalInstance
import com.talvano.zxdfd.helper.RetrofitHelper

import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.bridge.EventHandler
import org.cocos2dx.javascript.bridge.NativeCallCocosBridge

import util.CustomerServiceHelper
import url.UrlBuilder

import clipboard.ClipboardHelper

import tracker.EventTracker

class ProfileFragment1 : VMFragment<FragmentProfile1Binding, ProfileViewModel>() {
    /**
     * Handed to MarketUnregisteredFragment's constructor when btn_cancel is tapped.
     */
    private var accountInfo: String = ""
    /**
     * Created on the first voice toggle, not when the fragment is built.
     */
    private val gameVoice by lazy { NativeCallCocosBridge.CallbackFunction("gameVoiceToggle") }
    private val gameVibrate by lazy { NativeCallCocosBridge.CallbackFunction("gameVibrateToggle") }

    override fun getLayoutId() = R.layout.fragment_profile1
    override fun getViewModelClass() = ProfileViewModel::class.java

    /**
     * The fragment itself listens on each of these views, so every tap lands in onClick and is
     * routed there by view id.
     */
    private fun setClickListeners() {
        getBinding().run {
            btnUserClick.setOnClickListener(this@ProfileFragment1)
            loginOrRegister.setOnClickListener(this@ProfileFragment1)
            user.setOnClickListener(this@ProfileFragment1)
            btnInviteEarn.setOnClickListener(this@ProfileFragment1)
            copy.setOnClickListener(this@ProfileFragment1)
            btnBindEntrance.setOnClickListener(this@ProfileFragment1)
            tvBindEntrance.setOnClickListener(this@ProfileFragment1)
            btnPrivacy.setOnClickListener(this@ProfileFragment1)
            btnAgreement.setOnClickListener(this@ProfileFragment1)
            btnCancel.setOnClickListener(this@ProfileFragment1)
            btnAbout.setOnClickListener(this@ProfileFragment1)
            btnHotLine.setOnClickListener(this@ProfileFragment1)
            btnName.setOnClickListener(this@ProfileFragment1)
            btnUpdate.setOnClickListener(this@ProfileFragment1)
            btnLogout.setOnClickListener(this@ProfileFragment1)
            nickname.setOnClickListener(this@ProfileFragment1)
        }
    }

    override fun onInit() {
        val binding = getBinding()
        // Records a page view each time onInit runs.
        EventTracker.trackPageView("我的")
        binding.run {
            // setFlags replaces the paint's flags with the underline flag, so these text buttons
            // render underlined like links.
            btnAbout.run { paint.setFlags(Paint.UNDERLINE_TEXT_FLAG) }
            btnAgreement.run { paint.setFlags(Paint.UNDERLINE_TEXT_FLAG) }
            btnPrivacy.run { paint.setFlags(Paint.UNDERLINE_TEXT_FLAG) }
            btnCancel.run { paint.setFlags(Paint.UNDERLINE_TEXT_FLAG) }
            btnLogout.run { paint.setFlags(Paint.UNDERLINE_TEXT_FLAG) }
            btnUpdate.run { paint.setFlags(Paint.UNDERLINE_TEXT_FLAG) }
            tvBindEntrance.background = App.getBackgroundDrawable()
            // When this flag is set, the code-binding, invite-code copy, invite and btnName
            // entries are hidden with GONE, so they also take no layout space.
            if (GlobalInstance.isReviewMode()) {
                btnBindEntrance.setVisibility(View.GONE)
                copy.setVisibility(View.GONE)
                btnInviteEarn.setVisibility(View.GONE)
                btnName.setVisibility(View.GONE)
            }
        }
        // This listener is attached before the stored value is applied below, so restoring the
        // switch can fire it and write the same value straight back; the key defaults to true when
        // nothing is stored.
        binding.openPersonalizedRecommend.setOnCheckedChangeListener { buttonView, isChecked ->
            CoreMMKV.mmkv.encode(
                "openPersonalizedRecommend",
                isChecked
            )
        }
        binding.openPersonalizedRecommend.isChecked =
            CoreMMKV.mmkv.decodeBool("openPersonalizedRecommend", true)
        // Restored before its listener is attached, so opening the screen sends no voice callback
        // to the game; only a user toggle does, e.g. switching off stores false and sends
        // GameVoice(false).
        binding.gameVoice.isChecked = CoreMMKV.mmkv.decodeBool("gameVoice", true)
        binding.gameVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            CoreMMKV.mmkv.encode("gameVoice", isChecked)
            gameVoice.callback(GameVoice(isChecked))
        }
        // Registered after the views are configured; hidden views keep their listeners but cannot
        // be tapped while GONE.
        setClickListeners()
        getViewModel().accountInfo().observe(this) {
        }

    }

    override fun bindViewModel() {
        // Gives the layout's data-binding expressions the view model as vm.
        getBinding().setVm(getViewModel())
    }

    override fun onClick(v: View) {
        // The base class sees the click first, then the id switch below runs.
        super.onClick(v)
        when (v.id) {
            // Tapping the nickname or login area does nothing once the user is logged in.
            R.id.nickname, R.id.login_or_register -> {
                if (!GlobalInstance.isLoggedIn()) {
                    // Logged-out users go to the login page; startFragment gets the class name
                    // plus a lambda that builds the instance.
                    startFragment(LoginFragment::class.java.name, { LoginFragment() })
                }
            }

            R.id.btn_user_click, R.id.user -> {
                // Both ids close this page.
                goBack()
            }

            R.id.copy -> {
                // Copies whatever GlobalInstance holds as the invite code, then confirms with a
                // toast.
                ClipboardHelper.copyText(GlobalInstance.getInviteCode())
                Toast.show("已复制我的邀请码")
            }

            R.id.tv_bind_entrance, R.id.btn_invite_earn -> {
                startFragment(InviteMoneyFragment::class.java.name, { InviteMoneyFragment() })
            }

            R.id.btn_about -> {
                EventTracker.trackClick("设置", "关于")
                startFragment(AboutFragment::class.java.name, { AboutFragment() })
            }

            R.id.btn_agreement -> {
                EventTracker.trackClick("设置", "用户协议")
                // Passes both a remote and a local URL for the agreement page, each run through
                // UrlBuilder.build, plus the page title; which one is shown is up to WebFragment.
                startFragment(WebFragment::class.java.name, {
                    WebFragment().apply {
                        arguments = Bundle().apply {
                            putString("remoteUrl", UrlBuilder.build(RetrofitHelper.remoteBaseUrl() + "Agreement.html"))
                            putString("localUrl", UrlBuilder.build(RetrofitHelper.localBaseUrl() + "agreement.html"))
                            putString("title", "用户协议")
                        }
                    }
                })
            }

            R.id.btn_privacy -> {
                EventTracker.trackClick("设置", "隐私政策")
                // Same argument layout as the agreement page, pointing at the privacy pages.
                startFragment(WebFragment::class.java.name, {
                    WebFragment().apply {
                        arguments = Bundle().apply {
                            putString("remoteUrl", UrlBuilder.build(RetrofitHelper.remoteBaseUrl() + "Privacy.html"))
                            putString("localUrl", UrlBuilder.build(RetrofitHelper.localBaseUrl() + "privacy.html"))
                            putString("title", "隐私政策")
                        }
                    }
                })
            }

            // Asks the host to check for an update, passing true; if the host is not an
            // AppActivity the tap does nothing.
            R.id.btn_update -> {
                (activity as? AppActivity)?.checkVersion(true)
            }

            R.id.btn_clear_cache -> {
                EventHandler.clearCache()
            }

            R.id.btn_cancel -> {
                EventTracker.trackClick("设置", "注销账号")
                // The current accountInfo value is captured when the fragment is built.
                startFragment(MarketUnregisteredFragment::class.java.name, { MarketUnregisteredFragment(accountInfo) })
            }

            //退出登录
            R.id.btn_logout -> {
                // Tracks the click, then hands logout to EventHandler only when the host is an
                // AppActivity.
                EventTracker.trackClick("设置", "退出登录")
                (activity as? AppActivity)?.let {
                    EventHandler.logout(it)
                }
            }

            R.id.btn_bind_entrance -> {
                startFragment(FillCodeFragment::class.java.name, { FillCodeFragment() })
            }

            // Customer service opens only from a NoBindActivity host; btn_name below opens the
            // same page.
            R.id.btn_hot_line -> {
                (activity as? NoBindActivity)?.let {
                    CustomerServiceHelper.open(it)
                }
            }

            R.id.btn_name -> {
                (activity as? NoBindActivity)?.let {
                    CustomerServiceHelper.open(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the view model is refreshed again after coming back from any
        // page opened here, such as login.
        getViewModel().refresh()
    }

}
