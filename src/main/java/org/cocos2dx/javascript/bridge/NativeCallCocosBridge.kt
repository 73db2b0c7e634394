package org.cocos2dx.javascript.bridge

import com.dreamlin.data_core.helper.GsonHelper
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge

/** Native → game answers: each callback calls the game's global JS function `window.<name>` with JSON. */
object NativeCallCocosBridge {
    class CallbackFunction(val name: String) {
        fun callback(data: Any) {
            val json = GsonHelper.toJson(data) ?: "null"
            Cocos2dxJavascriptJavaBridge.evalString("window.$name && window.$name($json)")
        }

        fun callSuccess() = callback(mapOf("status" to "success"))

        fun callFail() = callback(mapOf("status" to "fail"))
    }
}
