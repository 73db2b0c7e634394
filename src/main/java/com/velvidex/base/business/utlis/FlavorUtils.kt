package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

/** Build flavours: "shenhe" (store-review build), "clip" (clipboard-invite build). */
object FlavorUtils {
    fun isShenHeApp() = BaseApp.appInfo.flavor().equals("shenhe", ignoreCase = true)
    fun isClipApp() = BaseApp.appInfo.flavor().equals("clip", ignoreCase = true)
}
