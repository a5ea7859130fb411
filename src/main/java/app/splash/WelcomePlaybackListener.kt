package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeCActivity
import android.view.View
import c4.K_2

// 视频状态监听
class WelcomePlaybackListener(val activity: WelcomeCActivity) : K_2.c_2 {
    /**
     * Only state 3 hides the container; other states leave it as it is.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Hide the view once the playback state is 3
        if (playbackState == 3) {
            val container = activity.containerView
            if (container != null) {
                container.visibility = View.GONE
            }
        }
    }
}
