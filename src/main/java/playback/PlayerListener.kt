package playback

import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity
import android.view.View
import androidx.media3.common.Player

/**
 * Player listener of the two-face select screen's preview video: once the player is ready
 * (state 3) the loading animation and the empty placeholder are hidden, as the screen does
 * itself when it shows no video.
 */
class PlayerListener(val activity: AiVideoSelectTwoFaceActivity) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            activity.emptyStateView?.visibility = View.GONE
            activity.loadingAnimation?.visibility = View.GONE
            activity.loadingAnimation?.cancelAnimation()
        }
    }
}
