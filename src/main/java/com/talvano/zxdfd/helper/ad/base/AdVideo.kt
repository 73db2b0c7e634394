/*
 * Wraps one reward-video showing that the game asks for. create() builds it, setOnFailure() can
 * install a failure block, and show() then shows the first tip as a toast and asks AdSdk for the
 * reward video. Completion goes to the listener; a no-fill or error runs the failure block.
 */
package com.talvano.zxdfd.helper.ad.base

import adlistener.VideoAdListener
import adsdk.AdSdk
import android.util.Log
import com.dreamlin.utils.Toast
import com.velvidex.base.business.base.BaseApp
import org.cocos2dx.javascript.AppActivity

/** One reward-video showing for the game: completion goes to [listener], no fill / error to the failure block. */
class AdVideo private constructor(
    private val activity: AppActivity,
    private val origin: String,
    private val type: Int,
    private val listener: VideoAdListener,
    private val reward: Int,
    private val tips: TipList?
) {
    /**
     * Defaults to a no-op, so calling show() without setOnFailure() ignores failures.
     */
    private var onFailure: () -> Unit = {}

    fun setOnFailure(block: () -> Unit) {
        onFailure = block
    }

    fun show() {
        Log.d("AdVideo", "show origin=$origin type=$type reward=$reward")
        tips?.firstOrNull()?.let { Toast.show(it) }
        val adPos = BaseApp.adInfo.adPosRewardVideo()
        // The completion callback passes on the SDK's ecpm, the ad SDK version and the
        // reward-video ad position, with hitId always null. origin, type and reward are only
        // logged here.
        AdSdk.showReward(activity, { ecpm -> listener.videoComplete(ecpm, BaseApp.appInfo.adSdkVersion(), adPos, null) }, { onFailure() })
    }

    companion object {
        fun create(activity: AppActivity, origin: String, type: Int, listener: VideoAdListener, reward: Int, tips: TipList?) =
            AdVideo(activity, origin, type, listener, reward, tips)
    }
}
