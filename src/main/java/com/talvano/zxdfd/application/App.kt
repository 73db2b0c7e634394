/*
 * Application entry: gives the base app its app and ad info objects before the base start-up runs,
 * then initialises DataSet. The companion and the asset object reach the running instance and its
 * drawables statically.
 */
package com.talvano.zxdfd.application

import android.graphics.drawable.Drawable
import com.talvano.zxdfd.R
import com.talvano.zxdfd.business.market.DataSet
import com.velvidex.app.AdInfoImpl
import com.velvidex.app.AppInfoImpl
import com.velvidex.base.business.base.BaseApp

class App : BaseApp() {
    override fun onCreate() {
        appInfo = AppInfoImpl()
        adInfo = AdInfoImpl()
        super.onCreate()
        DataSet.init(this)
    }

    /** Shared art, loaded per call. */
    object asset {
        val topBarBg: Drawable? get() = instance().getDrawable(R.drawable.top_bar_bg)
    }

    companion object {
        /** The running App, looked up per call. */
        fun instance(): App = BaseApp.app() as App
        fun designSize(): Float = 375f
        fun getBackgroundDrawable(): Drawable? = instance().getDrawable(R.drawable.profile_bg)
    }
}
