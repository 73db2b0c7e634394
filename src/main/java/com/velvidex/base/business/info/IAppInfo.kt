/*
 * The contract the host app implements to give the shell its identity, ids and keys, build and
 * channel names, login and lock state, and JSON configs. BaseApp.appInfo holds the one instance,
 * which MParams, DeviceInfoCollector, FlavorUtils, GroupUtils and the ad code read.
 */
package com.velvidex.base.business.info

import org.json.JSONObject

/** What the shell needs to know about the app it hosts. */
interface IAppInfo {
    fun appName(): String
    fun product(): String
    fun applicationId(): String
    fun appId(): String
    fun pkgId(): String
    fun buglyId(): String
    fun publicKeyG1(): String
    fun jsKeyG10(): String
    fun companyName(): String
    fun appVersion(): String
    fun appVersionCode(): Int
    fun adSdkVersion(): String
    fun channel(): String
    fun wxAppId(): String
    fun os(): String
    fun oaid(): String
    fun androidId(): String
    fun deviceId(): String
    fun keFuId(): String
    fun getOppoKey(): String
    fun getOppoSecret(): String
    fun containA(): Boolean
    fun flavor(): String
    /**
     * flavor() is compared with "shenhe" and "clip" by FlavorUtils, and group() with "g5" by
     * GroupUtils, in both cases ignoring case.
     */
    fun gameType(): String
    fun group(): String
    fun marketChannelUi(): String
    fun isLogin(): Boolean
    fun isLockOne(): Boolean
    fun isLockTwo(): Boolean
    fun isLock(): Boolean
    fun showGuestLoginButton(): Boolean
    fun showPrivacyConfirm(): Boolean
    fun getAppShellConfig(): JSONObject
    fun getJsPrams(): JSONObject
    fun isDebug(): Boolean
}
