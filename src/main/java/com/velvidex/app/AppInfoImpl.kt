/*
 * Answers IAppInfo queries with this build's fixed identity values and with live state read from
 * MStore, MDevice, ChannelUtils and the AppCache groups. The constant members return literals. The
 * members for version, device, login, lock and customer service read storage or caches on each
 * call, so their results can change while the app runs. showGuestLoginButton reads the shell
 * config through BaseApp.appInfo rather than through this instance directly.
 */
package com.velvidex.app

import com.velvidex.b.base.MParams
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.tool.MDevice
import com.velvidex.base.library.tool.MStore
import com.velvidex.config.ShellConfig

import org.json.JSONObject

/**
 * App相关信息
 *
 */

class AppInfoImpl : IAppInfo {
    override fun appName() = "真香大饭店"

    override fun product() = "zxdfd"

    override fun applicationId() = "com.example.zxdfd"

    override fun appId() = "834"

    override fun pkgId() = "594"

    override fun buglyId() = "YOUR_BUGLY_APP_ID"

    override fun publicKeyG1() = ""

    override fun jsKeyG10() = ""

    override fun companyName() = "示例工作室"

    /**
     * Version name and code come from MStore keys first, so stored values override the built-in
     * defaults 1.3.7 and 1370.
     */
    override fun appVersion() = MStore.getString("key_debug_app_version_name", "1.3.7")

    override fun appVersionCode() = MStore.getInt("key_debug_app_version_code", 1370)

    override fun adSdkVersion() = "20.0.0.0.4.0"

    override fun channel() = ChannelUtils.getChannel()

    override fun wxAppId() = "YOUR_WX_APP_ID"

    override fun os() = "android"

    override fun oaid() = MDevice.getOaid()

    override fun androidId() = MDevice.getAndroidId()

    /**
     * Returns the same OAID as oaid(), not a separate identifier.
     */
    override fun deviceId() = MDevice.getOaid()

    /**
     * A blank customerId, including one made only of whitespace, falls back to the fixed ID
     * 100000000.
     */
    override fun keFuId() = if (AppCache.Group.data.customerId.isNotBlank()) {
        AppCache.Group.data.customerId
    } else {
        "100000000"
    }

    /**
     * getOppoKey and getOppoSecret both return the four-letter text "null", not a Kotlin null
     * reference.
     */
    override fun getOppoKey(): String = "null"

    override fun getOppoSecret(): String = "null"

    override fun containA(): Boolean {
        return false
    }

    override fun flavor(): String {
        return "toufang"
    }

    override fun gameType(): String {
        return "cocos"
    }

    override fun group(): String {
        return "g5"
    }

    override fun marketChannelUi(): String {
        return "default"
    }

    override fun isLogin() = AppCache.User.isLogin()

    override fun isLockOne() = AppCache.Lock.lockOne

    override fun isLockTwo() = AppCache.Lock.lockTwo

    override fun isLock() = AppCache.Lock.isLock()


    /**
     * Returns true if any one condition holds, checked left to right. The showGuestBtn flag in the
     * shell config defaults to false when the key is absent.
     */
    override fun showGuestLoginButton() = (BaseApp.isDebug
        || FlavorUtils.isShenHeApp()
        || (GroupUtils.isG5() && FlavorUtils.isClipApp())
        || BaseApp.appInfo.getAppShellConfig().optBoolean("showGuestBtn", false))

    override fun showPrivacyConfirm() = false

    override fun getAppShellConfig() = ShellConfig.shellInfo()

    override fun getJsPrams() = MParams.with().putDefault().params

    override fun isDebug() = false
}
