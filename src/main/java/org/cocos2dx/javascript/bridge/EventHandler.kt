/*
 * Turns named calls from the Cocos JavaScript layer into native Android actions such as
 * navigation, ads, sharing, tracking, cache clearing and vibration. onHandle posts each call to
 * the UI thread and runs onHandleInner there. onHandleInner dispatches on the function name and
 * answers through the optional CallbackFunction. An exception thrown there is caught, wrapped in a
 * CocosException and sent to Bugly instead of crashing the app. onHandleImmediately is the
 * synchronous path: it returns a JSON string at once, built on the caller's thread.
 */
package org.cocos2dx.javascript.bridge

import adlistener.VideoAdListener
import adreport.AdReportSender
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import androidx.lifecycle.lifecycleScope
import cache.CacheManager
import clipboard.ClipboardHelper
import com.dreamlin.common.ClickUtils
import com.dreamlin.data_core.helper.GsonHelper
import com.dreamlin.data_core.share.CoreMMKV
import com.dreamlin.extension.view.dpToPx
import com.dreamlin.utils.ThreadUtils
import com.dreamlin.utils.Toast
import com.talvano.zxdfd.application.App
import com.talvano.zxdfd.business.invite.InviteMoneyFragment
import com.talvano.zxdfd.business.profile.PopupLogout
import com.talvano.zxdfd.business.profile.ProfileFragment1
import com.talvano.zxdfd.business.profile.ProfileFragment2
import com.talvano.zxdfd.business.splash.LoginFragment
import com.talvano.zxdfd.business.market.MarketVideoFragment
import com.talvano.zxdfd.common.component.WebFragment
import com.talvano.zxdfd.entity.CommonConfig
import com.talvano.zxdfd.entity.ResultCall
import com.talvano.zxdfd.exceptions.CocosException
import com.talvano.zxdfd.global.GlobalInstance
import com.talvano.zxdfd.helper.RetrofitHelper
import com.talvano.zxdfd.helper.ad.base.AdVideo
import com.talvano.zxdfd.helper.ad.base.TipList
import com.talvano.zxdfd.helper.ad.report.AdRepository
import com.talvano.zxdfd.helper.share.HShare
import com.talvano.zxdfd.security.BytedanceSecurity
import com.tencent.bugly.crashreport.CrashReport
import crashlog.CrashLogger
import util.CustomerServiceHelper
import url.UrlBuilder
import org.cocos2dx.javascript.AppActivity
import logger.AppLog
import platform.DeviceVibrator
import tracker.EventTracker
import deviceinfo.DeviceInfoCollector
import signing.SignHelper

object EventHandler {
    /**
     * Built lazily on first use, which happens only when a rewarded video completes. It sends
     * through the shared AdRepository instance.
     */
    private val adReport by lazy { AdReportSender(AdRepository.Share.instance()) }



    /**
     * 导航至协议页
     */
    private fun navigateAgreement(app: AppActivity) {
        // The fragment class name is passed with a factory lambda that builds the WebFragment. The
        // fragment gets a remote URL (Agreement.html) and a local URL (agreement.html), both
        // passed through UrlBuilder, plus the page title.
        app.navigateFragment(WebFragment::class.java.name, {
            WebFragment().apply {
                arguments = Bundle().apply {
                    putString("remoteUrl", UrlBuilder.build(RetrofitHelper.remoteBaseUrl() + "Agreement.html"))
                    putString("localUrl", UrlBuilder.build(RetrofitHelper.localBaseUrl() + "agreement.html"))
                    putString("title", "用户协议")
                }
            }
        })
    }

    /**
     * 导航至隐私政策
     */
    private fun navigatePrivacy(app: AppActivity) {
        // Same as navigateAgreement, but it points the WebFragment at Privacy.html remotely and
        // privacy.html locally.
        app.navigateFragment(WebFragment::class.java.name, {
            WebFragment().apply {
                arguments = Bundle().apply {
                    putString("remoteUrl", UrlBuilder.build(RetrofitHelper.remoteBaseUrl() + "Privacy.html"))
                    putString("localUrl", UrlBuilder.build(RetrofitHelper.localBaseUrl() + "privacy.html"))
                    putString("title", "隐私政策")
                }
            }

        })
    }







    /**
     * Clears the CacheManager store, then deletes the whole app cache directory recursively. The
     * click is tracked even when showToast is false, so silent callers still record the event.
     */
    fun clearCache(showToast: Boolean = true) {
        CacheManager.get().clear()
        val cache = App.instance().cacheDir
        cache?.deleteRecursively()
        if (showToast) Toast.show("清除成功")
        EventTracker.trackClick("设置", "清除缓存")
    }

    fun logout(app: AppActivity) {
        GlobalInstance.apply {
            // User info is cleared first, and isLoggedIn is checked only after that. The screen
            // shown depends on the state left after clearing: PopupLogout when isLoggedIn returns
            // false, LoginFragment otherwise.
            clearUserInfo()
            if (!isLoggedIn()){
                app.navigateFragment(PopupLogout::class.java.name, { PopupLogout() })
            }else{
                app.navigateFragment(LoginFragment::class.java.name, { LoginFragment() })
            }
        }
        EventTracker.trackClick("设置", "登出")
    }

    fun onHandle(app: AppActivity? = null, function: String, params: Map<String, Any>?, callback: NativeCallCocosBridge.CallbackFunction?) {
        // With a null app nothing runs, so the callback is never invoked.
        app?.runOnUiThread {
            try {
                onHandleInner(
                    app,
                    function,
                    params,
                    callback
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Code 100 plus a message of the form "function:message" (for example
                // "logout:null") shows which bridge call failed. Setting the cause and copying the
                // stack trace makes the Bugly report point at the original throw site rather than
                // at this line.
                val cocosException = CocosException(100, "$function:${e.message}")
                cocosException.initCause(e)
                cocosException.stackTrace = e.stackTrace
                CrashReport.postCatchedException(cocosException, ThreadUtils.mainThread)
            }
        }
    }

    /**
     * Runs on the calling thread and returns a string immediately; an unrecognised function name
     * yields an empty string.
     */
    fun onHandleImmediately(
        app: AppActivity? = null,
        function: String,
        params: Map<String, Any>?
    ) = when (function) {
        "listDeviceInfo" -> {
            AppLog.log("获取信息")
            val collector = DeviceInfoCollector()
            collector.collect()
            val map = collector.toMap()
            GsonHelper.toJson(map)
        }
        "getSign" -> {
            // A missing value becomes 0 and a missing reward becomes "0". A value that toInt
            // cannot parse throws NumberFormatException, which nothing here catches. The last
            // argument to sign is true only when extra is non-empty.
            val value: Int = (params?.get("value") ?: 0).toString().toInt()
            val reward: String = (params?.get("reward") ?: 0).toString()
            val extra: String = (params?.get("extra") ?: "").toString()
            """{"sign":"${SignHelper.sign(value, reward, extra, extra.isNotEmpty())}"}"""
        }
        "getBlackBox" -> """{"blackBox":""}"""
        "listUserInfo" -> GsonHelper.toJson(mapOf("nickname" to GlobalInstance.user()?.nickName.orEmpty(), "avatar" to GlobalInstance.user()?.photoUrl.orEmpty()))
        else -> ""
    }

    /**
     * 在UI线程处理Cocos调用的原生事件
     */
    private fun onHandleInner(
        app: AppActivity,
        function: String,
        params: Map<String, Any>?,
        callback: NativeCallCocosBridge.CallbackFunction?
    ) {
        // 按结果码回调成功或失败
        fun commonCallback(code: Int) {
            if (code == 0) {
                callback?.callSuccess()
            } else {
                callback?.callFail()
            }
        }

        // 导航事件防止连续点击
        if (function.startsWith("navigate")) {
            // A fast repeated navigate call is dropped entirely, and its callback is not invoked.
            if (ClickUtils.isFastClick()) return
        }

        // A name that matches no branch is ignored silently, with no callback.
        when (function) {
            // procedural logic
            "hideLoading" -> app.hideCover()
            "fakeWithdraw" -> app.sendFakeWechatWithdraw((params?.get("amount") ?: 0).toString().toIntOrNull() ?: 0)
            "tokenExpired" -> app.handleTokenExpired()
            "hitClick" -> EventTracker.trackClick(
                params?.get("elementPage").toString(),
                params?.get("elementName").toString()
            )
            "cocosCrash" -> CrashLogger.report(
                "${params?.get("exception")}",
                "${params?.get("msg")}"
            )

            // static stuff
            "alertStaticAd" -> app.showStaticAd(
                303.dpToPx().toInt(),
                163.dpToPx().toInt(),
                "${params?.get("origin") ?: ""}",
                "${params?.get("offsetRate") ?: 0f}".toFloatOrNull() ?: 0f
            )
            "closeStaticAd" -> app.closeStaticAd()

            // static dialog
            "alertInsertAd" -> app.showInsertAd(false)
            "alertInsertAdNow" -> app.showInsertAd(true)

            // single click event
            "checkUpdate" -> app.checkVersion(true)
            "clearCache" -> clearCache()
            "copyQQToClipboard" -> {
                // A missing qq key copies an empty string, but the toast still appears.
                val qq = "${params?.get("qq") ?: ""}"
                ClipboardHelper.copyText(qq);
                Toast.show("官方QQ号已复制");
            }
            "callNativeVideoWithEcpm", "callNativeVideo" -> {
                // A missing origin becomes the literal string "null", because the template formats
                // a null value that way.
                val origin = "${params?.get("origin")}"
                // A non-numeric position, for example "abc", falls back to 0; "3" gives 3.
                val position =
                    "${params?.get("position")}".toIntOrNull() ?: 0
                val toastMap = params?.get("toast") ?: ""
                // Converting to JSON and back turns the loosely typed toast map into a typed
                // TipList.
                val jsonTip = GsonHelper.toJson(toastMap)
                val tips = GsonHelper.toEntity(jsonTip!!, TipList::class.java)
                // When no config has been loaded yet, a default CommonConfig stands in.
                val config = if (GlobalInstance.isConfigEmpty()) CommonConfig() else GlobalInstance.commonConfig()
                config ?: return
                // Without a rewardVideo value the call returns early: no ad is shown and no
                // callback fires.
                val reward = config.adConf()?.rewardVideo?.toInt() ?: return
                val video = AdVideo.create(
                    app, origin, 0, object : VideoAdListener() {
                        override fun videoComplete(ecpm: Int, sdkVersion: String, adId: Int, hitId: String?) {
                            // Once the ad completes, its ecpm is signed through SignHelper.build
                            // and reported together with the position. The reward in the callback
                            // comes from this report's result, not from the ad itself.
                            adReport.invoke(
                                AdRepository.Report(SignHelper.build(ecpm), position),
                                app.lifecycleScope
                            ) {
                                it.fold(
                                    {
                                        // The first fold branch covers a failed report: the caller
                                        // gets status fail with ecpm 0, and the activity handles
                                        // the error.
                                        callback?.callback(ResultCall(status = "fail", ecpm = 0))
                                        app.handleFailure(it)
                                    },
                                    {
                                        // The second fold branch gets the report data: the reward
                                        // is reported to BytedanceSecurity, then the caller
                                        // receives reward, gold and the ad's ecpm.
                                        BytedanceSecurity.reportReward("reward", 4, hitId, 5)
                                        callback?.callback(ResultCall(status = "success", reward = it.reward, gold = it.gold, ecpm = ecpm))
                                        it
                                    }
                                )
                            }
                        }
                    },
                    reward,
                    tips

                )
                // This handler is registered before show(); an ad failure answers the caller with
                // status fail and ecpm 0.
                video.setOnFailure {
                    callback?.callback(ResultCall(status = "fail", ecpm = 0))
                }
                video.show()


            }
            "logout" -> logout(app)


            "navigateInviteMoney" -> app.navigateFragment(InviteMoneyFragment::class.java.name, { InviteMoneyFragment() })

            "callNativeShare" -> {
                HShare.share(app, "wechat")
                // Success is sent as soon as share returns, without waiting for any share result.
                callback?.callSuccess()
            }
            "callNativeShareMoments" -> {
                HShare.share(app, "moment")
                callback?.callSuccess()
            }



            "navigateWithdraw" -> {
            }

            "navigateProfile" -> {
                // page defaults to 1. A non-numeric page parses to null, which is not 1, so it
                // opens ProfileFragment2, as does 2; only 1 opens ProfileFragment1.
                val page = "${params?.get("page") ?: 1}".toIntOrNull()
                if(page!=1){
                    // ProfileFragment2 receives a lambda that answers the original callback with
                    // an empty string.
                    app.navigateFragment(ProfileFragment2::class.java.name, { ProfileFragment2{callback?.callback("")} })
                }else {
                    app.navigateFragment(ProfileFragment1::class.java.name, { ProfileFragment1() })
                }
            }
            "navigatePunch" -> {
            }

            "navigateLottery" -> {
            }


            "navigateOnlineService" -> {
                CustomerServiceHelper.open(app)
            }

            "navigateUnregistered" -> {
                params?.get("qqGroup")?.toString()
            }

            "navigateAbout" -> {
            }

            "withdrawReport" -> BytedanceSecurity.report("withdrawal", 2)
            "navigateRank" -> {
            }

            "fakeVideo" -> app.navigateFragment(MarketVideoFragment::class.java.name, { MarketVideoFragment() }, Bundle())

            "navigatePrivacy" -> {
                navigatePrivacy(app)
            }
            "navigateAgreement" -> {
                navigateAgreement(app)
            }

            "hitPage" -> {
                // A missing pageName is tracked as the string "null", because toString on a null
                // value gives that text.
                EventTracker.trackPageView(params?.get("pageName").toString())
            }
            "startVibrate" -> {
                startVibrate()
            }

        }
    }

    /**
     * Vibrates only when the stored gameVibrate flag is true, and a missing flag counts as true.
     * Any running vibration is cancelled first so pulses do not stack. On API 26 and above it
     * plays a single 10 ms waveform at amplitude 5 (valid range 1 to 255), with repeat index -1
     * meaning play once. Older APIs get a plain 10 ms vibration with no amplitude control. A null
     * vibrator skips every step.
     */
    private fun startVibrate() {
        val isVibrateOn = CoreMMKV.mmkv.decodeBool("gameVibrate", true)
        if (isVibrateOn) {
            val vibrator = DeviceVibrator.vibrator(App.instance())
            vibrator?.cancel()
            val pattern: LongArray = longArrayOf(10)
            val amplitudes: IntArray = intArrayOf(5)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val effect: VibrationEffect = VibrationEffect.createWaveform(pattern, amplitudes, -1)
                vibrator?.vibrate(effect)
            } else {
                vibrator?.vibrate(pattern[0])
            }
        }
    }
}
