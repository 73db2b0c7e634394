/*
 * Video playback page. onInit reads a SimpleVideoBean from the keyEntity argument, resolves its
 * path through VideoCacheManager and starts playback. A cover view follows the player state: it is
 * visible while paused and invisible while playing. Every path that pauses or starts the player (a
 * tap on the player, onPause, onResume) updates the cover in the same step. onDestroyView resets
 * the player before the binding goes away.
 */
package com.talvano.zxdfd.business.market

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.common.AlienScreeUtils
import com.talvano.zxdfd.R
import com.talvano.zxdfd.business.market.video.VideoCacheManager
import com.talvano.zxdfd.databinding.FragmentMarketVideoBinding
import com.talvano.zxdfd.entity.SimpleVideoBean

class MarketVideoFragment : BaseFragment<FragmentMarketVideoBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_market_video
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.backButton -> goBack()
            R.id.videoPlayer -> {
                // A tap on the player toggles between playing and paused and keeps the cover in
                // step.
                if (getBinding().videoPlayer.isPlaying()) {
                    getBinding().videoPlayer.pause()
                    getBinding().coverView.visibility = View.VISIBLE
                } else {
                    getBinding().videoPlayer.start()
                    getBinding().coverView.visibility = View.INVISIBLE
                }

            }
        }
    }

    override fun onInit() {
        val binding = getBinding()

        activity?.let { activity ->
            val activeLayoutParams = binding.titleBar.backButton.layoutParams as? ConstraintLayout.LayoutParams
            activeLayoutParams?.topMargin = AlienScreeUtils.getStatusBarHeight(activity)
            binding.titleBar.backButton.layoutParams = activeLayoutParams
            binding.titleBar.backButton.visibility = View.VISIBLE
            binding.titleBar.backButton.setOnClickListener(this)
        }
        binding.videoPlayer.setOnClickListener(this)
        binding.titleBar.titleText.setText(com.qq.e.R.string.app_name)

        // Without the keyEntity argument the player gets no path, and no playback is started here.
        val video = arguments?.getParcelable<SimpleVideoBean>("keyEntity")
        if (video != null) {
            //初始化视频
            val path = VideoCacheManager.getCachedUrl(video)
            binding.videoPlayer.videoPath = path
            binding.videoPlayer.start()
            binding.coverView.visibility = View.INVISIBLE
        }
    }

    /**
     * The player is reset (and released) before super, while the binding is still available.
     */
    override fun onDestroyView() {
        getBinding().videoPlayer.reset()
        super.onDestroyView()
    }

    /**
     * Stops playback while the page is in the background and shows the cover over the paused
     * frame.
     */
    override fun onPause() {
        super.onPause()
        getBinding().videoPlayer.pause()
        getBinding().coverView.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback whenever the page returns and hides the cover.
        getBinding().videoPlayer.start()
        getBinding().coverView.visibility = View.INVISIBLE
    }
}
