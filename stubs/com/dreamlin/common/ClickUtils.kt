// Stand-in for the dreamlin base library (the real one is not served): repeat-tap guard.
package com.dreamlin.common

import android.os.SystemClock
import com.dreamlin.base.AppHolder

object ClickUtils {
    private var start = 0L
    private var owner = 0 // identity of the Application the window belongs to (0: no tap yet)

    /** True when a tap lands within 500 ms of the last accepted one; a fast tap keeps the window where it was. */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val app = System.identityHashCode(AppHolder.app())
        if (app == owner && now - start in 0L until 500L) return true
        owner = app; start = now
        return false
    }
}
