/*
 * Reads the distribution channel from the manifest's CHANNEL meta-data, falling back to the build
 * flavour. The market checks compare it without regard to case.
 */
package com.velvidex.base.business.utlis

import android.content.pm.PackageManager
import com.velvidex.app.BuildConfig
import com.velvidex.base.business.base.BaseApp

/** Distribution channel: manifest meta-data "CHANNEL", else the build flavour. */
object ChannelUtils {
    fun getChannel(): String {
        val app = BaseApp.app()
        // A failed lookup or missing meta-data counts as absent, and a blank value also falls back
        // to the flavour.
        val meta = runCatching {
            app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL")
        }.getOrNull()
        return if (meta.isNullOrBlank()) BuildConfig.FLAVOR else meta
    }

    /**
     * Re-reads the package meta-data on every call.
     */
    private fun isMarket(name: String) = getChannel().equals(name, ignoreCase = true)
    fun isMarketHuaWei() = isMarket("huawei")
    fun isMarketHonor() = isMarket("honor")
    fun isMarketXiaomi() = isMarket("xiaomi")
    fun isMarketOppo() = isMarket("oppo")
    fun isMarketViVo() = isMarket("vivo")
}
