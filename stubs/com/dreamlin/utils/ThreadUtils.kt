// Stand-in for the dreamlin base library (the real one is not served): thread helpers.
package com.dreamlin.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    val mainThread: Thread get() = Looper.getMainLooper().thread

    internal fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
