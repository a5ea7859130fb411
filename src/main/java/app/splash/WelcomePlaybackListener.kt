/*
 * Media3 listener for the welcome video: when the player reaches state 3, it hides the activity's
 * container view.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeCActivity
import android.view.View
import androidx.media3.common.Player

// 视频状态监听
class WelcomePlaybackListener(val activity: WelcomeCActivity) : Player.Listener {
    /**
     * State 3 is Player.STATE_READY; the listener stays registered, so each return to ready hides
     * the view again.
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
