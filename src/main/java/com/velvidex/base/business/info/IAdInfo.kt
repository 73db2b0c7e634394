package com.velvidex.base.business.info

/** The app's ad settings and its hot-splash decision. */
interface IAdInfo {
    fun ttAppId(): String
    fun gdtAppId(): String
    fun ksAppId(): String
    fun initKsAdSdk(): Boolean
    fun adPosSplash(): Int
    fun adPosStaticImage(): Int
    fun adPosFixedPosition(): Int
    fun adPosRewardVideo(): Int
    fun adPosInsertScreen(): Int
    fun adPosFullscreen(): Int
    fun adPosBanner(): Int

    /** Called when the app returns to the foreground after [appInBackgroundDuration] ms away. */
    fun showSplashHotActivityAd(appInBackgroundDuration: Long)
}
