package com.talvano.zxdfd.business.market.video

import com.talvano.zxdfd.application.App
import com.talvano.zxdfd.entity.SimpleVideoBean
import java.io.File
import java.security.MessageDigest

/** Cached videos live in cacheDir/video, each file named by the MD5 of its URL. */
object VideoCacheManager {
    fun cacheDir(): File = File(App.instance().cacheDir, "video")

    /** The cached copy's path when one exists (non-empty), else the video's own URL. */
    fun getCachedUrl(video: SimpleVideoBean): String {
        val file = File(cacheDir(), md5(video.url))
        return if (file.isFile && file.length() > 0) file.absolutePath else video.url
    }

    private fun md5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
