package cache

import com.bumptech.glide.Glide
import com.talvano.zxdfd.application.App
import com.talvano.zxdfd.business.market.video.VideoCacheManager

class CacheManager private constructor() {
    /** Empties Glide's memory cache (call on the main thread, as Glide requires) and deletes the cached videos. */
    fun clear() {
        Glide.get(App.instance()).clearMemory()
        VideoCacheManager.cacheDir().deleteRecursively()
    }

    companion object {
        fun get(): CacheManager = CacheManager()
    }
}
