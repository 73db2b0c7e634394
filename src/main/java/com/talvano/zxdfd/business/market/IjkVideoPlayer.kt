/*
 * Wraps an ijk media player in a FrameLayout that owns a SurfaceView for video output. Setting
 * videoPath the first time adds the surface, and the surface's first size callback then prepares a
 * player; later path changes prepare straight away. Each prepare discards the old player, builds a
 * new one and wires all six listener callbacks to it. reset releases the player, so the next
 * surface change prepares again.
 */
package com.talvano.zxdfd.business.market

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

import java.io.IOException

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 *@classname :IjkVideoPlayer
 *<br>@description : ikjPlayer
 **/
class IjkVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var surfaceView: SurfaceView? = null
    /**
     * Null until the first prepare and again after reset; the wrapper methods use safe calls, so
     * they do nothing or return defaults while it is null.
     */
    var mediaPlayer: IMediaPlayer? = null
    /**
     * Set in init through initContext, so it is ready before createSurfaceView uses it.
     */
    private lateinit var context: Context

    var listener: PlayerListenerAdapter? = null
        set(value) {
            field = value
            // Only the prepared callback is moved to a live player here; the other five follow the
            // new listener at the next initPlayer.
            mediaPlayer?.setOnPreparedListener(value)
        }

    var videoPath = ""
        set(value) {
            // The old value is checked before it is overwritten. An empty old path means no
            // surface exists yet, so the surface is created and its callback prepares later;
            // otherwise the player is rebuilt now. Setting the same non-empty path again also
            // prepares again.
            val isEmpty = TextUtils.equals("", field)
            field = value
            if (isEmpty){
                createSurfaceView()
            }else{
                prepare()
            }
        }

    init {
        initContext(context)
    }

    fun initPlayer() {
        // The previous player is stopped, detached from the surface and released before a new one
        // replaces it, so only one player is held at a time.
        mediaPlayer?.stop()
        mediaPlayer?.setDisplay(null)
        mediaPlayer?.release()
        IjkMediaPlayer().apply {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR)
            setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec",
                1
            )
        }.also {
            mediaPlayer = it
            mediaPlayer?.setOnPreparedListener(listener)
            mediaPlayer?.setOnInfoListener(listener)
            mediaPlayer?.setOnCompletionListener(listener)
            mediaPlayer?.setOnSeekCompleteListener(listener)
            mediaPlayer?.setOnBufferingUpdateListener(listener)
            mediaPlayer?.setOnErrorListener(listener)
        }
    }

    fun createSurfaceView() {
        surfaceView = SurfaceView(context)
        surfaceView?.holder?.addCallback(SurfaceCallback())
        val layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        surfaceView?.layoutParams = layoutParams
        addView(surfaceView)
    }

    fun initContext(context: Context) {
        this.context = context
        this.isFocusable = true
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying == true
    }

    /**
     * 准备播放
     */
    fun prepare() {
        // An IOException from setDataSource goes to the listener's onError, and nothing is prepared.
        initPlayer()
        try {
            mediaPlayer?.setDataSource(videoPath)
        } catch (e: IOException) {
            e.printStackTrace()
            listener?.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
            return
        }
        // The display is attached only after the data source was accepted and before prepareAsync;
        // preparation then finishes through onPrepared on listener.
        mediaPlayer?.setDisplay(surfaceView?.holder)
        mediaPlayer?.prepareAsync()
    }

    fun pause() {
        mediaPlayer?.pause()
    }

    fun getCurrentPosition(): Long {
        // Returns 0 when there is no player, as getDuration does.
        return mediaPlayer?.currentPosition ?: 0
    }

    /**
     * 获取时长
     */
    fun getDuration(): Long {
        return mediaPlayer?.duration ?: 0
    }

    fun reset() {
        mediaPlayer?.let {
            it.reset()
            it.release()
        }
        // Clearing the field makes the next surfaceChanged prepare a new player.
        mediaPlayer = null
    }

    fun start() {
        mediaPlayer?.start()
    }

    fun stop() {
        mediaPlayer?.stop()
    }

    private companion object {
        // 准备播放
        @JvmStatic
        fun onSurfaceReady(player: IjkVideoPlayer) {
            player.prepare()
        }
    }

    /**
     * No-op base for all six player callbacks, so subclasses override only what they need; both
     * boolean callbacks return false, reporting the event as unhandled.
     */
    open class PlayerListenerAdapter: IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener{
        override fun onPrepared(mp: IMediaPlayer?) {

        }

        override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {

        }

        override fun onCompletion(player: IMediaPlayer?) {

        }

        override fun onSeekComplete(mp: IMediaPlayer?) {
        }

        override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
            return false
        }

        override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
            return false
        }

    }

    inner class SurfaceCallback : SurfaceHolder.Callback {
        /**
         * The first call prepares the player. Later calls, for example on a size change, only hand
         * the surface to the existing player, so playback keeps its position.
         */
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            if (mediaPlayer == null) onSurfaceReady(this@IjkVideoPlayer) else mediaPlayer?.setDisplay(holder)
        }

        override fun surfaceCreated(holder: SurfaceHolder) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) {}
    }

}
