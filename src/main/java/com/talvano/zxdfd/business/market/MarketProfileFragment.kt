/*
 * Settings page backed by ProfileViewModel. onInit sets the title, moves the back button below the
 * status bar, ties the personalized-recommendation switch to a flag stored in MMKV, and routes the
 * clicks of every listed item to onClick. onClick picks an action by view id: it pushes another
 * fragment (unregister, about, or a WebFragment for the agreement and privacy pages), copies text
 * to the clipboard, clears the cache, or logs out through EventHandler. The view model's qqGroup
 * LiveData fills the qqGroup field that the contact item copies. onResume asks the view model to
 * refresh each time the page comes back to the foreground.
 */
package com.talvano.zxdfd.business.market

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.dreamlin.base.ui.VMFragment
import com.dreamlin.common.AlienScreeUtils
import com.dreamlin.data_core.share.CoreMMKV
import com.dreamlin.utils.Toast
import com.talvano.zxdfd.R
import com.talvano.zxdfd.business.profile.ProfileViewModel
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.databinding.FragmentMarketMineBinding
import com.talvano.zxdfd.global.GlobalInstance
import com.talvano.zxdfd.helper.RetrofitHelper

import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.bridge.EventHandler

import url.UrlBuilder

import clipboard.ClipboardHelper

import tracker.EventTracker

/**
 * 我的页面
 */
class MarketProfileFragment : VMFragment<FragmentMarketMineBinding, ProfileViewModel>() {
    /**
     * Holds the last value emitted by the view model's qqGroup LiveData; the contact item copies
     * whatever is stored here at the moment of the click.
     */
    private var qqGroup: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_mine
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    private fun bindClickListeners() {
        // The list is built inside run so the binding's views are named without repeating
        // getBinding(). Every view shares this fragment as its listener, so onClick needs a branch
        // for each view id it should react to.
        for (item in getBinding().run { listOf(aboutItem, unregisterItem, userAgreementItem, privacyItem, clearCacheItem, logoutItem, contactItem, inviteCodeItem, titleBar.backButton) }) {
            item.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.backButton -> goBack()

            R.id.unregisterItem -> {
                EventTracker.trackClick("设置", "注销账号")
                startFragment(MarketUnregisteredFragment::class.java.name) {
                    MarketUnregisteredFragment()
                }
            }

            R.id.aboutItem -> {
                EventTracker.trackClick("设置", "关于")
                startFragment(MarketAboutFragment::class.java.name) {
                    MarketAboutFragment()
                }
            }

            R.id.userAgreementItem -> {
                EventTracker.trackClick("设置", "用户协议")
                // The arguments bundle carries the remoteUrl, localUrl and title keys for
                // WebFragment, and each URL is passed through UrlBuilder.build; the privacy branch
                // below uses the same three keys.
                startFragment(WebFragment::class.java.name) {
                    WebFragment().apply {
                        arguments = Bundle().apply {
                            putString(
                                "remoteUrl",
                                UrlBuilder.build("${RetrofitHelper.remoteBaseUrl()}Agreement.html")
                            )
                            putString(
                                "localUrl",
                                UrlBuilder.build("${RetrofitHelper.localBaseUrl()}agreement.html")
                            )
                            putString("title", "用户协议")
                        }
                    }
                }
            }

            // Unlike the other items, clearing the cache records no click event.
            R.id.clearCacheItem -> EventHandler.clearCache()

            R.id.privacyItem -> {
                EventTracker.trackClick("设置", "隐私政策")
                startFragment(WebFragment::class.java.name) {
                    WebFragment().apply {
                        arguments = Bundle().apply {
                            putString(
                                "remoteUrl",
                                UrlBuilder.build("${RetrofitHelper.remoteBaseUrl()}Privacy.html")
                            )
                            putString(
                                "localUrl",
                                UrlBuilder.build("${RetrofitHelper.localBaseUrl()}privacy.html")
                            )
                            putString("title", "隐私政策")
                        }
                    }
                }
            }

            R.id.contactItem -> {
                EventTracker.trackClick("设置", "联系我们")
                // Copies the stored qqGroup field, so a click made before the view model has
                // emitted copies the field's initial value.
                ClipboardHelper.copyText(qqGroup)
                Toast.show("复制成功，快去QQ加群联系客服吧~")
            }

            R.id.inviteCodeItem -> {
                ClipboardHelper.copyText(GlobalInstance.getInviteCode())
                Toast.show("已复制我的邀请码")
            }

            // Logout needs an AppActivity; if the host is of another type, the as? cast yields
            // null and only the click is tracked.
            R.id.logoutItem -> {
                EventTracker.trackClick("设置", "退出登录")
                (activity as? AppActivity)?.let { EventHandler.logout(it) }
            }
        }
    }

    override fun onInit() {
        val binding = getBinding()

        EventTracker.trackPageView("我的")

        binding.titleBar.titleText.setText(R.string.nav_profile)

        // The top margin is set to the status bar height so the button sits below it; the as? cast
        // gives null params when the button is not inside a ConstraintLayout.
        activity?.let { activity ->
            val activeLayoutParams = binding.titleBar.backButton.layoutParams as? ConstraintLayout.LayoutParams
            activeLayoutParams?.topMargin = AlienScreeUtils.getStatusBarHeight(activity)
            binding.titleBar.backButton.layoutParams = activeLayoutParams
        }

        // The listener is attached before isChecked is restored, so restoring a value that differs
        // from the switch's current state fires it and writes the same value back. The flag
        // defaults to true when nothing is stored.
        binding.personalizedSwitch.setOnCheckedChangeListener { _, isChecked ->
            CoreMMKV.mmkv.encode("openPersonalizedRecommend", isChecked)
        }
        binding.personalizedSwitch.isChecked =
            CoreMMKV.mmkv.decodeBool("openPersonalizedRecommend", true)

        bindClickListeners()

        // Observed with the fragment as lifecycle owner; each emission sets the label text and
        // replaces qqGroup.
        getViewModel().qqGroup().observe(this) {
            binding.qqGroupText.text = "意见反馈"
            qqGroup = it
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume reloads profile data after the user returns from a pushed
        // fragment.
        getViewModel().refresh()
    }

    override fun bindViewModel() {
        // Exposes the view model to the data-binding layout.
        getBinding().viewModel = getViewModel()
    }
}
