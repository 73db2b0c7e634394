// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native library, not served):
// hands the work on to android.media.MediaPlayer. Like ijkplayer it tolerates calls in the wrong
// state and starts on prepared (player option "start-on-prepared", default 1).
package tv.danmaku.ijk.media.player

import android.media.MediaPlayer
import android.view.SurfaceHolder
import java.io.IOException

class IjkMediaPlayer : IMediaPlayer {
    /**
     * Decoding is left to android.media.MediaPlayer, so only sources and formats it can play will
     * open, unlike ijkplayer, which decodes with its own FFmpeg build.
     */
    private val mp = MediaPlayer()
    private var released = false
    private var prepared = false
    private var playWhenReady = false
    private var onPrepared: IMediaPlayer.OnPreparedListener? = null

    /** Options as set, keyed "category:name". */
    val options = HashMap<String, Long>()

    init {
        mp.setOnPreparedListener {
            prepared = true
            if (playWhenReady) safe(Unit) { mp.start() }
            onPrepared?.onPrepared(this)
        }
    }

    /**
     * Options only go into this map, and just player start-on-prepared is read back (in
     * prepareAsync). ijkplayer instead hands each option to its native player, and it also has a
     * string-valued overload that this stub lacks.
     */
    fun setOption(category: Int, name: String, value: Long) {
        options["$category:$name"] = value
    }

    private inline fun <T> safe(def: T, block: () -> T): T =
        if (released) def else try { block() } catch (e: IllegalStateException) { def }

    override val isPlaying get() = safe(false) { mp.isPlaying }
    override val currentPosition get() = if (prepared) safe(0L) { mp.currentPosition.toLong() } else 0L
    override val duration get() = if (prepared) safe(0L) { mp.duration.toLong() } else 0L

    override fun setDataSource(path: String) {
        try {
            safe(Unit) { mp.setDataSource(path) }
        } catch (e: RuntimeException) {
            throw IOException("cannot open $path", e)
        }
    }

    override fun setDisplay(holder: SurfaceHolder?) = safe(Unit) { mp.setDisplay(holder) }

    override fun prepareAsync() = safe(Unit) {
        playWhenReady = options["$OPT_CATEGORY_PLAYER:start-on-prepared"] != 0L
        mp.prepareAsync()
    }

    override fun start() = safe(Unit) { if (prepared) mp.start() else { playWhenReady = true } }
    override fun pause() = safe(Unit) { if (prepared) mp.pause() else { playWhenReady = false } }
    override fun stop() = safe(Unit) { if (prepared) mp.stop(); prepared = false; playWhenReady = false }

    override fun reset() = safe(Unit) {
        mp.reset()
        prepared = false
        playWhenReady = false
    }

    override fun release() {
        if (released) return
        released = true
        prepared = false
        mp.release()
    }

    override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
        onPrepared = listener
    }

    override fun setOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener?) = safe(Unit) {
        mp.setOnBufferingUpdateListener(listener?.let { l -> MediaPlayer.OnBufferingUpdateListener { _, p -> l.onBufferingUpdate(this, p) } })
    }

    override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?) = safe(Unit) {
        mp.setOnCompletionListener(listener?.let { l -> MediaPlayer.OnCompletionListener { l.onCompletion(this) } })
    }

    override fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?) = safe(Unit) {
        mp.setOnSeekCompleteListener(listener?.let { l -> MediaPlayer.OnSeekCompleteListener { l.onSeekComplete(this) } })
    }

    override fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?) = safe(Unit) {
        mp.setOnInfoListener(listener?.let { l -> MediaPlayer.OnInfoListener { _, w, x -> l.onInfo(this, w, x) } })
    }

    override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) = safe(Unit) {
        mp.setOnErrorListener(listener?.let { l -> MediaPlayer.OnErrorListener { _, w, x -> l.onError(this, w, x) } })
    }

    companion object {
        const val IJK_LOG_ERROR = 6
        const val OPT_CATEGORY_PLAYER = 4

        /** The last level asked for (the stand-in has no native log). */
        var logLevel = IJK_LOG_ERROR
            private set

        @JvmStatic
        fun native_setLogLevel(level: Int) {
            logLevel = level
        }
    }
}
