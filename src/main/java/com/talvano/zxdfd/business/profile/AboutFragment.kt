/*
 * Shows the About screen. onInit records a page view, styles the top bar, shows the app version
 * and builds a protocol line with two red, bold, tappable spans. Tapping a span calls
 * openUserAgreement or openPrivacyPolicy. Each of these pushes a WebFragment whose arguments hold
 * a remote URL, a local URL and a title. The back button is routed through onClick to goBack.
 */
package com.talvano.zxdfd.business.profile

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.common.ClickUtils
import com.dreamlin.utils.SpanUtils
import com.talvano.zxdfd.R
import com.talvano.zxdfd.application.App
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.databinding.FragmentAboutBinding
import com.talvano.zxdfd.helper.RetrofitHelper
import com.velvidex.base.business.base.BaseApp
import tracker.EventTracker
import url.UrlBuilder

class AboutFragment : BaseFragment<FragmentAboutBinding>() {

    override fun onInit() {
        EventTracker.trackPageView("关于")
        getBinding().apply {
            topBar.background = App.asset.topBarBg
            // The fragment itself is the listener, so taps on backBtn reach onClick below.
            backBtn.setOnClickListener(this@AboutFragment)

            tvAppVer.text = "当前版本:${BaseApp.appInfo.appVersion()}"

            //协议文字设置
            val colorRed = Color.parseColor("#FFFF5246")
            val colorBlack = Color.parseColor("#FF333333")
            // Segments are chained onto tvProtocol in order, and the styling after each append
            // applies to the segment just appended. Nothing appears in tvProtocol until the final
            // create() call.
            val spanUtils = SpanUtils.with(tvProtocol)
            spanUtils.append("《用户协议》").setForegroundColor(colorRed)
                .setBold()
                .setClickSpan(colorRed, false) {
                    openUserAgreement(it)
                }
                .append("和").setForegroundColor(colorBlack)
                .append("《隐私政策》").setForegroundColor(colorRed)
                .setBold()
                .setClickSpan(colorRed, false) {
                    openPrivacyPolicy(it)
                }
                .create()
        }

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.backBtn, R.id.cancelButton -> {
                goBack()
            }
        }
    }

    private fun openUserAgreement(v: View) {
        // Returns early, opening nothing, when isFastClick() reports true.
        if (ClickUtils.isFastClick()) return
        startFragment(WebFragment::class.java.name) {
            WebFragment().apply {
                arguments = Bundle().apply {
                    // The remote file name is capitalised and the local one is lower case. Both
                    // full URLs pass through UrlBuilder.build before they are stored in the
                    // Bundle.
                    val remoteUrl = RetrofitHelper.remoteBaseUrl() + "Agreement.html"
                    val localUrl = RetrofitHelper.localBaseUrl() + "agreement.html"
                    putString("remoteUrl", UrlBuilder.build(remoteUrl))
                    putString("localUrl", UrlBuilder.build(localUrl))
                    putString("title", "用户协议")
                }
            }
        }
    }

    private fun openPrivacyPolicy(v: View) {
        if (ClickUtils.isFastClick()) return
        startFragment(WebFragment::class.java.name) {
            WebFragment().apply {
                arguments = Bundle().apply {
                    // Mirrors openUserAgreement, changing only the file names and the title, so
                    // any change to the argument keys must be made in both methods.
                    val remoteUrl = RetrofitHelper.remoteBaseUrl() + "Privacy.html"
                    val localUrl = RetrofitHelper.localBaseUrl() + "privacy.html"
                    putString("remoteUrl", UrlBuilder.build(remoteUrl))
                    putString("localUrl", UrlBuilder.build(localUrl))
                    putString("title", "隐私政策")
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_about
}
