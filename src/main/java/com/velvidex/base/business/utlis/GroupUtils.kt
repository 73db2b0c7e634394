/*
 * True when the host app's group is "g5", ignoring case.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

object GroupUtils {
    fun isG5() = BaseApp.appInfo.group().equals("g5", ignoreCase = true)
}
