/*
 * Shows the About screen: a title bar whose back icon sits below the status bar, the app version,
 * and a styled paragraph whose three links open the user agreement, privacy policy and third-party
 * sharing list in a WebFragment. Each link handler ignores rapid repeat taps and hands the page
 * addresses and title to the new fragment through its arguments. The back icon leads to goBack
 * through onClick.
 */
package com.talvano.zxdfd.business.market

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.common.AlienScreeUtils
import com.dreamlin.common.ClickUtils
import com.dreamlin.utils.SpanUtils
import com.talvano.zxdfd.R
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.databinding.FragmentMarketAboutBinding
import com.talvano.zxdfd.helper.RetrofitHelper
import com.velvidex.base.business.base.BaseApp

import url.UrlBuilder

import tracker.EventTracker

class MarketAboutFragment : BaseFragment<FragmentMarketAboutBinding>() {
    /**
     * Declared as a member extension, so the span callbacks in onInit can call it with the
     * fragment as the receiver.
     */
    fun BaseFragment<*>.openUserAgreement(v: View) {

        // Returns early when ClickUtils reports a fast click, so rapid repeat taps do not stack
        // more pages.
        if (ClickUtils.isFastClick()) return

        // WebFragment reads remoteUrl, localUrl and title from its arguments.
        startFragment(WebFragment::class.java.name, {
            WebFragment().apply {
                arguments = Bundle().apply {
                    putString("remoteUrl", UrlBuilder.build("${RetrofitHelper.remoteBaseUrl()}Agreement.html"))
                    putString("localUrl", UrlBuilder.build("${RetrofitHelper.localBaseUrl()}agreement.html"))
                    putString("title", "用户协议")
                }
            }
        })
    }

    fun BaseFragment<*>.openPrivacyPolicy(v: View) {
        if (ClickUtils.isFastClick()) return

        startFragment(WebFragment::class.java.name, {
            WebFragment().apply {
                arguments = Bundle().apply {
                    putString("remoteUrl", UrlBuilder.build("${RetrofitHelper.remoteBaseUrl()}Privacy.html"))
                    putString("localUrl", UrlBuilder.build("${RetrofitHelper.localBaseUrl()}privacy.html"))
                    putString("title", "隐私政策")
                }
            }
        })
    }

    fun BaseFragment<*>.openThirdPartyList(v: View) {
        if (ClickUtils.isFastClick()) return

        // Only remoteUrl and title are put here, with no localUrl, and the address comes from
        // localBaseUrl.
        startFragment(WebFragment::class.java.name, {
            WebFragment().apply {
                arguments = Bundle().apply {
                    putString("remoteUrl", UrlBuilder.build("${RetrofitHelper.localBaseUrl()}third.html"))
                    putString("title", "三方共享清单")
                }
            }
        })
    }

    override fun getLayoutId() =
        R.layout.fragment_market_about

    override fun onInit() {
        EventTracker.trackPageView("关于")

        getBinding().apply {
            // The status-bar height needs an activity, so the margin and the back icon's
            // visibility are set only while one is attached.
            activity?.let {
                val params = titleBar.ivBack.layoutParams as? ConstraintLayout.LayoutParams
                params?.topMargin = AlienScreeUtils.getStatusBarHeight(it)
                titleBar.ivBack.layoutParams = params
                titleBar.ivBack.visibility = View.VISIBLE
            }
            // The fragment is the click listener, so taps arrive in onClick.
            titleBar.ivBack.setOnClickListener(this@MarketAboutFragment)

            // 标题
            titleBar.tvTitle.setText(R.string.title_main_me_about)

            // 版本号
            tvVersion.text = "当前版本:${BaseApp.appInfo.appVersion()}"

            // Eight-digit hex strings are ARGB, so both colors are fully opaque; primaryColor
            // marks the links and secondColor the plain text.
            val primaryColor = Color.parseColor("#FFFF5246")
            val secondColor = Color.parseColor("#FF64240C")

            // Each style call applies to the text appended just before it. The clickable links
            // call the member extensions above with the tapped view, and create writes the result
            // into tvContent.
            SpanUtils.with(tvContent)
                .append("你可以通过阅读完整版")
                .setForegroundColor(secondColor)
                .append("《用户协议》").setBold().setClickSpan(primaryColor, false) {
                    openUserAgreement(it)
                }
                .append("和")
                .setForegroundColor(secondColor)
                .append("《隐私政策》").setBold().setClickSpan(primaryColor, false) {
                    openPrivacyPolicy(it)
                }
                .append("及")
                .setForegroundColor(secondColor)
                .append("《三方共享清单》").setBold().setClickSpan(primaryColor, false) {
                    openThirdPartyList(it)
                }
                .append("了解详细信息。如您同意,请点击”同意”开始接受我们的服务")
                .setForegroundColor(secondColor)
                .create()
        }
    }

    override fun onClick(v: View) {
        // The base handler runs first; the back icon id then leads to goBack, and other ids get
        // only the base behavior.
        super.onClick(v)

        if (v.id == R.id.iv_back) { // 返回
            goBack()
        }
    }
}
