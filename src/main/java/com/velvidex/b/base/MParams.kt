/*
 * Builds the JSON object of app and device parameters for the game. with() gives a fresh empty
 * instance, and putDefault() fills it from BaseApp.appInfo, which must already be set.
 */
package com.velvidex.b.base

import com.velvidex.base.business.base.BaseApp
import org.json.JSONObject

/** Parameters handed to the game: `MParams.with().putDefault().params`. */
class MParams private constructor() {
    val params = JSONObject()

    /**
     * Returns this so calls chain; calling it again overwrites the same keys.
     */
    fun putDefault(): MParams = apply {
        val info = BaseApp.appInfo
        params.put("appId", info.appId()).put("pkgId", info.pkgId()).put("product", info.product())
            .put("version", info.appVersion()).put("versionCode", info.appVersionCode())
            .put("channel", info.channel()).put("os", info.os())
            .put("androidId", info.androidId()).put("oaid", info.oaid())
    }

    companion object {
        fun with() = MParams()
    }
}
