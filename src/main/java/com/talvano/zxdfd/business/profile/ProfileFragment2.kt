package com.talvano.zxdfd.business.profile

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.dreamlin.base.call.Call
import com.dreamlin.base.ui.NoBindActivity
import com.dreamlin.base.ui.VMFragment
import com.dreamlin.data_core.share.CoreMMKV
import com.dreamlin.utils.Toast
import com.talvano.zxdfd.R
import com.talvano.zxdfd.business.invite.FillCodeFragment
import com.talvano.zxdfd.business.market.MarketUnregisteredFragment
import com.talvano.zxdfd.business.invite.InviteMoneyFragment
import com.talvano.zxdfd.business.splash.LoginFragment
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.databinding.FragmentProfile2Binding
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

class ProfileFragment2 @JvmOverloads constructor(
    private val call: Call? = null
) : VMFragment<FragmentProfile2Binding, ProfileViewModel>() {
    /**
     * Holds the latest value emitted by qqGroup; it stays empty until the first emission and is
     * read at click time when opening MarketUnregisteredFragment.
     */
    private var groupNumber = ""

    /**
     * Lazy, so the bridge callback object is built on the first voice toggle and then reused for
     * every later toggle.
     */
    private val gameVoiceCallback by lazy {
        NativeCallCocosBridge.CallbackFunction("gameVoiceToggle")
    }

    /**
     * Built the same way as gameVoiceCallback and likewise sends the checked state wrapped in a
     * GameVoice object.
     */
    private val gameVibrateCallback by lazy {
        NativeCallCocosBridge.CallbackFunction("gameVibrateToggle")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_profile2
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun bindViewModel() {
        getBinding().setViewModel(getViewModel())
    }

    override fun onInit() {
        val binding = getBinding()
        EventTracker.trackPageView("我的")

        // Underlines the six text links that are wired as click targets in bindClickListeners.
        binding.aboutText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.agreementText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.privacyText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.unregisterText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.clearCacheText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.checkVersionText.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // When this GlobalInstance check is true, the four invite-related views are hidden, so
        // their click branches cannot be reached.
        if (GlobalInstance.isReviewMode()) {
            binding.inviteLayout.visibility = View.GONE
            binding.fillCodeButton.visibility = View.GONE
            binding.copyCodeButton.visibility = View.GONE
            binding.inviteMoneyButton.visibility = View.GONE
        }

        // This listener is attached before the saved value is restored, so the restore on the next
        // statement can fire it and write the same value back to MMKV.
        binding.recommendCheckBox.setOnCheckedChangeListener { button, b ->
            CoreMMKV.mmkv.encode("openPersonalizedRecommend", b)
        }

        // A missing key defaults to true, so recommendations start enabled on a fresh install.
        binding.recommendCheckBox.isChecked = CoreMMKV.mmkv.decodeBool("openPersonalizedRecommend", true)

        // Unlike the recommend box, the saved value is restored before the listener is attached,
        // so restoring state sends nothing to the game bridge.
        binding.voiceCheckBox.isChecked = CoreMMKV.mmkv.decodeBool("gameVoice", true)
        binding.voiceCheckBox.setOnCheckedChangeListener { compoundButton, checked ->
            CoreMMKV.mmkv.encode("gameVoice", checked)

            // The new value is persisted first and only then pushed to the game, so the stored
            // setting and the game stay in step on each toggle.
            gameVoiceCallback.callback(GameVoice(checked))
        }

        // Same order as the voice box: restore with a default of true, then attach the listener so
        // only user toggles reach the bridge.
        binding.vibrateCheckBox.isChecked = CoreMMKV.mmkv.decodeBool("gameVibrate", true)
        binding.vibrateCheckBox.setOnCheckedChangeListener { compoundButton, checked ->
            CoreMMKV.mmkv.encode("gameVibrate", checked)

            gameVibrateCallback.callback(GameVoice(checked))
        }

        bindClickListeners()

        // Observed with the fragment as lifecycle owner; each emission updates both the label and
        // groupNumber.
        getViewModel().qqGroup().observe(this) {
            binding.qqGroupText.text = "官方QQ群：$it"

            groupNumber = it
        }
    }

    /**
     * Refreshes the view model on every resume, so data changed by pushed screens is reloaded when
     * the user comes back.
     */
    override fun onResume() {
        super.onResume()

        getViewModel().refresh()
    }

    /**
     * All sixteen views share this fragment's onClick, which dispatches on view id; it runs once
     * from onInit after the layout is bound.
     */
    private fun bindClickListeners() {
        val binding = getBinding()

        binding.backButton.setOnClickListener(this)
        binding.loginButton.setOnClickListener(this)
        binding.contactButton.setOnClickListener(this)
        binding.serviceButton.setOnClickListener(this)
        binding.copyCodeButton.setOnClickListener(this)
        binding.fillCodeButton.setOnClickListener(this)
        binding.inviteLayout.setOnClickListener(this)
        binding.privacyText.setOnClickListener(this)
        binding.agreementText.setOnClickListener(this)
        binding.unregisterText.setOnClickListener(this)
        binding.aboutText.setOnClickListener(this)
        binding.logoutButton.setOnClickListener(this)
        binding.inviteMoneyButton.setOnClickListener(this)
        binding.checkVersionText.setOnClickListener(this)
        binding.clearCacheText.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
    }

    /**
     * super.onClick runs first; ids matched by no branch fall through and do nothing here.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        // The two bare ids belong to no view in these layouts.
        when (v.id) {
            R.id.backButton,
            2131296773 -> {
                goBack()
            }
            R.id.closeButton -> {
                // 先通知调用方再关闭
                call?.onCall()
                goBack()
            }
            R.id.loginButton,
            2131298452 -> {
                // A logged-in user's tap is ignored; only a logged-out user is sent to
                // LoginFragment.
                if (!GlobalInstance.isLoggedIn()) {
                    startFragment(LoginFragment::class.java.name, { LoginFragment() })
                }
            }
            R.id.fillCodeButton -> {
                // 填写邀请码
                startFragment(FillCodeFragment::class.java.name, { FillCodeFragment() })
            }
            // Copies whatever invite code GlobalInstance holds at tap time, then confirms with a
            // toast.
            R.id.copyCodeButton -> {
                // 复制我的邀请码
                ClipboardHelper.copyText(GlobalInstance.getInviteCode())

                Toast.show("已复制我的邀请码")
            }
            // Both the invite row and the invite money button open the same InviteMoneyFragment.
            R.id.inviteLayout,
            R.id.inviteMoneyButton -> {
                startFragment(InviteMoneyFragment::class.java.name, { InviteMoneyFragment() })
            }
            R.id.aboutText -> {
                // 关于
                EventTracker.trackClick("设置", "关于")
                startFragment(AboutFragment::class.java.name, { AboutFragment() })
            }
            R.id.agreementText -> {
                // 用户协议
                EventTracker.trackClick("设置", "用户协议")
                // The factory passes a remote and a local URL, both built with UrlBuilder from the
                // Retrofit base URLs; the remote file name is capitalised and the local one is
                // not.
                startFragment(WebFragment::class.java.name, {
                    WebFragment().apply {
                        val bundle = Bundle()
                        bundle.putString("remoteUrl", UrlBuilder.build("${RetrofitHelper.remoteBaseUrl()}Agreement.html"))
                        bundle.putString("localUrl", UrlBuilder.build("${RetrofitHelper.localBaseUrl()}agreement.html"))
                        bundle.putString("title", "用户协议")
                        arguments = bundle
                    }
                })
            }
            R.id.privacyText -> {
                // 隐私政策
                EventTracker.trackClick("设置", "隐私政策")
                // Same WebFragment setup as the agreement branch; only the file names and title
                // differ.
                startFragment(WebFragment::class.java.name, {
                    WebFragment().apply {
                        val bundle = Bundle()
                        bundle.putString("remoteUrl", UrlBuilder.build("${RetrofitHelper.remoteBaseUrl()}Privacy.html"))
                        bundle.putString("localUrl", UrlBuilder.build("${RetrofitHelper.localBaseUrl()}privacy.html"))
                        bundle.putString("title", "隐私政策")
                        arguments = bundle
                    }
                })
            }
            R.id.clearCacheText -> {
                // 清除缓存
                EventHandler.clearCache()
            }
            // The safe cast means nothing happens if the host activity is not an AppActivity.
            R.id.checkVersionText -> {
                // 检查更新
                (activity as? AppActivity)?.checkVersion(true)
            }
            R.id.unregisterText -> {
                // 注销账号
                EventTracker.trackClick("设置", "注销账号")
                // Passes groupNumber as it stands at tap time, which is empty if qqGroup has not
                // emitted yet.
                startFragment(MarketUnregisteredFragment::class.java.name, { MarketUnregisteredFragment(groupNumber) })
            }
            // Both contact views open customer service, but only when the host is a
            // NoBindActivity; otherwise the tap has no effect.
            R.id.contactButton,
            R.id.serviceButton -> {
                // 联系客服
                (activity as? NoBindActivity)?.let { CustomerServiceHelper.open(it) }
            }
            // The click is tracked before the cast, so it is recorded even when the host is not an
            // AppActivity and no logout runs.
            R.id.logoutButton -> {
                // 退出登录
                EventTracker.trackClick("设置", "退出登录")
                (activity as? AppActivity)?.let { EventHandler.logout(it) }
            }
        }
    }
}
