package com.talvano.zxdfd.helper.share

import com.talvano.zxdfd.global.GlobalInstance
import com.talvano.zxdfd.helper.RetrofitHelper
import com.velvidex.base.business.base.BaseApp
import org.cocos2dx.javascript.AppActivity
import wechat.WeChatShare

/** Shares the user's invite link to WeChat: channel "wechat" = a chat, "moment" = moments; others are ignored. */
object HShare {
    fun share(activity: AppActivity, channel: String) {
        val scene = when (channel) {
            "wechat" -> WeChatShare.SCENE_SESSION
            "moment" -> WeChatShare.SCENE_TIMELINE
            else -> return
        }
        if (activity.isFinishing) return
        val url = RetrofitHelper.serverUrl() + "/invite?code=" + GlobalInstance.getInviteCode()
        WeChatShare.share(scene, "${BaseApp.appInfo.appName()} 邀请你一起来玩", url)
    }
}
