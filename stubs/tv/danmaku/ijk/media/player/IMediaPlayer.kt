// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (native library, not served):
// only the members the app's IjkVideoPlayer uses.
package tv.danmaku.ijk.media.player

import android.view.SurfaceHolder
import java.io.IOException

/**
 * Beyond this list, ijkplayer's interface also declares seekTo, volume and video-size members and
 * the MEDIA_INFO/MEDIA_ERROR constants, none of which this stub has.
 */
interface IMediaPlayer {
    val isPlaying: Boolean
    val currentPosition: Long
    val duration: Long

    @Throws(IOException::class)
    fun setDataSource(path: String)
    fun setDisplay(holder: SurfaceHolder?)
    fun prepareAsync()
    fun start()
    fun pause()
    fun stop()
    fun reset()
    fun release()

    fun setOnPreparedListener(listener: OnPreparedListener?)
    fun setOnBufferingUpdateListener(listener: OnBufferingUpdateListener?)
    fun setOnCompletionListener(listener: OnCompletionListener?)
    fun setOnSeekCompleteListener(listener: OnSeekCompleteListener?)
    fun setOnInfoListener(listener: OnInfoListener?)
    fun setOnErrorListener(listener: OnErrorListener?)

    interface OnPreparedListener { fun onPrepared(mp: IMediaPlayer?) }
    interface OnBufferingUpdateListener { fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) }
    interface OnCompletionListener { fun onCompletion(mp: IMediaPlayer?) }
    interface OnSeekCompleteListener { fun onSeekComplete(mp: IMediaPlayer?) }
    interface OnInfoListener { fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean }
    interface OnErrorListener { fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean }
}
