/*
 * Supplies ad configuration to the app through IAdInfo: SDK app IDs, a flag for KS SDK start-up,
 * and numeric ad slot positions. It also decides whether to open SplashHotActivity when the app
 * returns from the background, which happens only after several gates pass.
 */
package com.velvidex.app

import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.SplashHotActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MStoreHelper
import com.velvidex.base.library.tool.stat.MStatNew

class AdInfoImpl : IAdInfo {
    override fun ttAppId() = "YOUR_TT_APP_ID"

    override fun gdtAppId() = "YOUR_GDT_APP_ID"

    override fun ksAppId() = "YOUR_KS_APP_ID"

    override fun initKsAdSdk(): Boolean = false

    override fun adPosSplash() = 1002520

    override fun adPosStaticImage() = 1002521

    override fun adPosFixedPosition() = 1002522

    override fun adPosRewardVideo() = 1002523

    override fun adPosInsertScreen() = 1002524

    override fun adPosFullscreen() = 0

    override fun adPosBanner() = 1002525
    /**
     * The hot-start splash opens only when every gate passes. Each comparison is strict, so with a
     * hotTime of 30000 a duration of exactly 30000 does not qualify, while 30001 does.
     */
    override fun showSplashHotActivityAd(appInBackgroundDuration: Long) {
        if (!MStoreHelper.isEnterGameBefore()) {
            MStatNew.refuseSplashLoad("not enter B before")
            return
        }
        val suitableTime = appInBackgroundDuration > AppCache.Group.data.hotTime
        val isLimit = MStore.getInt("key_open_app_times") > AppCache.Group.data.isShowAd
        val isShowHot = isLimit && suitableTime && !BaseApp.appInfo.isLockTwo() && MixAdManager.adSdkIsValid_2()
        if (isShowHot) {
            SplashHotActivity.start(BaseApp.topActivity)
        }
    }
}
