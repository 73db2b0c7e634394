package com.velvidex.base.library.tool.stat

import com.velvidex.base.library.tool.log.MLog

/** Stat records (written to the log, tag "MStatNew"). */
object MStatNew {
    fun refuseSplashLoad(reason: String) = MLog.d("MStatNew", "refuse_splash_load: $reason")
}
