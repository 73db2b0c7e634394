/*
 * Checks the market video page under Robolectric, with the media player shadow standing in for
 * real playback. A page pushed with a video bean plays only after its surface exists; a tap
 * toggles playback, the activity's pause and resume stop and restart it, and the back button
 * releases the player and closes the page. The cover view's visibility follows the playing state
 * throughout. A page pushed without a bean shows its title and back button but never builds a
 * surface.
 */
package com.talvano.zxdfd

import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.talvano.zxdfd.business.market.IjkVideoPlayer
import com.talvano.zxdfd.business.market.MarketVideoFragment
import com.talvano.zxdfd.entity.SimpleVideoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import tv.danmaku.ijk.media.player.IMediaPlayer

@RunWith(RobolectricTestRunner::class)
class MarketVideoTest {
    @Test
    fun videoPlaysOnceItsSurfaceIsReadyTapTogglesLeavePausesBackReleases() {
        // The media player shadow knows this URL as 60 000 ms long with no preparation delay, so
        // advance(60_000) below reaches its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://127.0.0.1/v.mp4"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val c = launchMarket()
        val a = c.get()
        // Pushes the video page with a SimpleVideoBean under "keyEntity", the same argument key
        // the detail pages read.
        a.navigateFragment(MarketVideoFragment::class.java.name, { MarketVideoFragment() },
            Bundle().apply { putParcelable("keyEntity", SimpleVideoBean("https://127.0.0.1/v.mp4", "v")) })
        idle()
        val p = a.view<IjkVideoPlayer>(R.id.videoPlayer)
        val cover = a.view<View>(R.id.coverView)
        // The title shows the app_name string from the com.qq.e resources.
        assertEquals(a.getString(com.qq.e.R.string.app_name), a.view<TextView>(R.id.titleText).text)
        assertEquals(View.VISIBLE, a.view<View>(R.id.backButton).visibility)
        assertEquals("https://127.0.0.1/v.mp4", p.videoPath)
        var ended = false
        // Records completion through the player's listener adapter, overriding only onCompletion.
        p.listener = object : IjkVideoPlayer.PlayerListenerAdapter() { override fun onCompletion(player: IMediaPlayer?) { ended = true } }
        // The player's first child is its SurfaceView; playback waits for the surface, so the test
        // fires created and a 100×100 changed on every registered callback.
        val holder = shadowOf(p.getChildAt(0) as SurfaceView).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 1, 100, 100) }
        idle()
        assertTrue(p.isPlaying())
        // The cover hides while playing and shows whenever playback is paused, whether by a tap or
        // by the activity pausing.
        assertEquals(View.INVISIBLE, cover.visibility)
        p.tap()
        assertFalse(p.isPlaying())
        assertEquals(View.VISIBLE, cover.visibility)
        p.tap()
        assertTrue(p.isPlaying())
        assertEquals(View.INVISIBLE, cover.visibility)
        // The activity's lifecycle pause stops playback, and resume restarts it without a tap.
        c.pause(); idle()
        assertFalse(p.isPlaying())
        assertEquals(View.VISIBLE, cover.visibility)
        c.resume(); idle()
        assertTrue(p.isPlaying())
        assertEquals(View.INVISIBLE, cover.visibility)
        // Moving the clock 60 s plays the video to its end, which fires the listener's
        // onCompletion.
        advance(60_000)
        assertTrue(ended)
        a.view<View>(R.id.backButton).tap()
        // The back button releases the player, leaving mediaPlayer null, and closes the page.
        assertNull(p.mediaPlayer)
        assertNull(a.getCurrentFragment())
    }

    @Test
    fun withoutAVideoNothingPlaysButTitleAndBackShow() {
        val a = launchMarket().get()
        // An empty Bundle gives the page no keyEntity, so it has no video to play.
        a.navigateFragment(MarketVideoFragment::class.java.name, { MarketVideoFragment() }, Bundle()); idle()
        val p = a.view<IjkVideoPlayer>(R.id.videoPlayer)
        // Without a video, the player adds no SurfaceView child and stays idle.
        assertEquals(0, p.childCount)
        assertFalse(p.isPlaying())
        assertEquals(a.getString(com.qq.e.R.string.app_name), a.view<TextView>(R.id.titleText).text)
        a.view<View>(R.id.backButton).tap()
        assertNull(a.getCurrentFragment())
    }
}
