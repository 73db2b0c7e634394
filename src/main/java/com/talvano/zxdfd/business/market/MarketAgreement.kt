/*
 * Shows an agreement prompt whose tips text links to three documents opened in WebFragment, and
 * whose buttons report the user's choice through an optional DCall<Int>. onInit builds the styled
 * tips with SpanUtils and registers the click handlers. Each link opens a WebFragment with its own
 * arguments. The agree, disagree and close handlers call goBack and then report 1 for agree or 0
 * for reject.
 */
package com.talvano.zxdfd.business.market

import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.dreamlin.base.call.DCall
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.common.ClickUtils
import com.dreamlin.utils.SpanUtils
import com.talvano.zxdfd.R
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.databinding.MarketPrivacyAgreementBinding
import com.talvano.zxdfd.helper.RetrofitHelper
import url.UrlBuilder

class MarketAgreement @JvmOverloads constructor(
    private val callback: DCall<Int>? = null
) : BaseFragment<MarketPrivacyAgreementBinding>() {

    override fun getLayoutId() = R.layout.market_privacy_agreement

    override fun onInit() {
        // 设置可滚动 用户就可以滚动查看文本了
        binding.content.movementMethod = ScrollingMovementMethod.getInstance()
        val highLightTextColor = Color.parseColor("#FFE04F41")
        val textColor = Color.parseColor("#FF333333")

        // Segments are appended in reading order, each followed by its styling calls; the three
        // titles are bold and clickable, and create() finishes the builder bound to agreementTips.
        val builder = SpanUtils.with(binding.agreementTips)
        builder.append("你可以通过阅读完整版")
        builder.setForegroundColor(textColor)
        builder.append("《用户协议》")
        builder.setBold()
        builder.setClickSpan(highLightTextColor, false) {
            openUserAgreement(it)
        }

        builder.append("和")
        builder.setForegroundColor(textColor)
        builder.append("《隐私政策》")
        builder.setBold()
        builder.setClickSpan(highLightTextColor, false) {
            openPrivacyPolicy(it)
        }

        builder.append("及")
        builder.setForegroundColor(textColor)
        builder.append("《三方共享清单》")
        builder.setBold()
        builder.setClickSpan(highLightTextColor, false) {
            openThirdPartyList(it)
        }

        builder.append("了解详细信息。如您同意,请点击”同意”开始接受我们的服务")

        builder.setForegroundColor(textColor)
        builder.create()

        binding.agree.setOnClickListener(this)
        binding.disagree.setOnClickListener(this)
        // The close button takes the same reject path as disagree and reports 0.
        binding.close.setOnClickListener(this::onRejectClick)
    }

    private fun openUserAgreement(view: View) {
        // Taps that ClickUtils.isFastClick flags are dropped, so rapid taps don't open the page
        // twice.
        if (ClickUtils.isFastClick()) return
        // Passes both a remote and a local address, plus the title, to WebFragment.
        startFragment(WebFragment::class.java.name, {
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
        })
    }

    private fun openPrivacyPolicy(view: View) {
        if (ClickUtils.isFastClick()) return
        startFragment(WebFragment::class.java.name, {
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
        })
    }

    private fun openThirdPartyList(view: View) {
        if (ClickUtils.isFastClick()) return
        // Unlike the other links, only remoteUrl is set, and it points at a bundled asset page,
        // not the remote base URL.
        startFragment(WebFragment::class.java.name, {
            WebFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "remoteUrl",
                        UrlBuilder.build("file:////android_asset/web/third.html")
                    )
                    putString("title", "三方共享清单")
                }
            }
        })
    }

    private fun onRejectClick(v: View) {
        // goBack runs before the callback, so the listener gets 0 after this fragment has asked to
        // leave.
        goBack()
        callback?.back(0)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // After the base handling, the disagree id reports 0 and the agree id reports 1, each
        // after goBack.
        when (v.id) {
            R.id.mpa_disAgree -> {
                goBack()
                callback?.back(0)
            }

            R.id.mpa_agree -> {
                goBack()
                callback?.back(1)
            }
        }
    }

    /**
     * A host such as MarketActivity therefore drops every back press while this prompt is current,
     * so the user must answer with a button.
     */
    override fun interceptBackPressed(): Boolean {
        return true
    }
}
