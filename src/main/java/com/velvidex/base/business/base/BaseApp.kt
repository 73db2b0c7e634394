/*
 * Tracks how many activities are started, to tell when the whole app goes to the background and
 * when it comes back. started counts starts minus stops. backgroundAt holds the elapsedRealtime at
 * which the count fell to zero, or −1 while in the foreground. On return, the time away goes to
 * adInfo. topActivity follows starts and resumes and is cleared when that activity is destroyed.
 */
package com.velvidex.base.business.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.library.tool.MStore

/**
 * Shell application. Subclasses set [appInfo] and [adInfo] before calling super.onCreate().
 * Counts app starts ("key_open_app_times"), tracks the top activity and asks [adInfo] for the
 * hot splash when the app comes back from the background.
 */
abstract class BaseApp : Application() {
    private var started = 0
    private var backgroundAt = -1L

    override fun onCreate() {
        super.onCreate()
        topActivity = null
        // Counts one more app start each time the process is created.
        MStore.putInt(KEY_OPEN_TIMES, MStore.getInt(KEY_OPEN_TIMES) + 1)
        registerActivityLifecycleCallbacks(Tracker())
    }

    private inner class Tracker : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            topActivity = activity
            // Only the first start after the count reached zero measures the time away. For
            // example, a stop at 100000 ms and a start at 145000 ms give 45000. The cold start
            // sees backgroundAt −1 and calls nothing.
            val away = if (started == 0 && backgroundAt >= 0) SystemClock.elapsedRealtime() - backgroundAt else -1L
            started++
            if (away >= 0) {
                backgroundAt = -1L
                adInfo.showSplashHotActivityAd(away)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // A configuration change stops and restarts the activity, so it is not taken as going
            // to the background.
            if (started > 0) started--
            if (started == 0 && !activity.isChangingConfigurations) backgroundAt = SystemClock.elapsedRealtime()
        }

        override fun onActivityResumed(activity: Activity) { topActivity = activity }
        override fun onActivityDestroyed(activity: Activity) { if (topActivity === activity) topActivity = null }
        override fun onActivityCreated(activity: Activity, state: Bundle?) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    }

    companion object {
        const val KEY_OPEN_TIMES = "key_open_app_times"
        /**
         * Both are lateinit. Reading them before the subclass sets them throws, and
         * onActivityStarted reads adInfo.
         */
        lateinit var appInfo: IAppInfo
        lateinit var adInfo: IAdInfo
        var topActivity: Activity? = null
        val isDebug: Boolean get() = appInfo.isDebug()

        /** The running application, looked up per call (ActivityThread.currentApplication). */
        fun app(): Application =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }
}
