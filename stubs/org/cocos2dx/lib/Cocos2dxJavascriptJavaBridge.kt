// Stand-in for the Cocos engine's JS bridge (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge, native, not served):
// keeps every script it is asked to evaluate, in order.
package org.cocos2dx.lib

object Cocos2dxJavascriptJavaBridge {
    val evaluated = mutableListOf<String>()

    fun evalString(js: String) {
        evaluated += js
    }
}
