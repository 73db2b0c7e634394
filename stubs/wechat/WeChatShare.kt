// Stand-in for the WeChat share SDK (not served): records each share request (scene, title, url).
package wechat

object WeChatShare {
    /** Scene values as in the WeChat SDK: chat session and moments (timeline). */
    const val SCENE_SESSION = 0
    const val SCENE_TIMELINE = 1

    data class Share(val scene: Int, val title: String, val url: String)

    val shares = mutableListOf<Share>()

    fun share(scene: Int, title: String, url: String) {
        shares += Share(scene, title, url)
    }
}
