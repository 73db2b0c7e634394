package cache

import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.talvano.zxdfd.application.App
import com.talvano.zxdfd.business.market.video.VideoCacheManager

class CacheManager private constructor() {
    /** Empties Glide's memory cache (on the main thread, as Glide requires) and deletes the cached videos. */
    fun clear() {
        val clearMemory = Runnable { Glide.get(App.instance()).clearMemory() }
        if (Looper.myLooper() == Looper.getMainLooper()) clearMemory.run()
        else Handler(Looper.getMainLooper()).post(clearMemory)
        VideoCacheManager.cacheDir().deleteRecursively()
    }

    companion object {
        fun get(): CacheManager = CacheManager()
    }
}
