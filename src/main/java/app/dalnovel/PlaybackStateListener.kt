/*
 * Watches the player's state and, once it reports state 3, hides the activity's animation and
 * placeholder views and stops the animation.
 */
package app.dalnovel

import ai.photo.enhancer.photoclear.video.AiDalnoVelActivity
import android.view.View
import app.player.VideoPlayer

class PlaybackStateListener(val activity: AiDalnoVelActivity) : VideoPlayer.PlaybackListener {

    override fun onPlaybackStateChanged(state: Int) {
        // On playback state 3, hide the animation and placeholder views
        if (state == 3) {
            // Safe calls skip any view that is null.
            activity.lottieView?.visibility = View.GONE
            activity.placeholderView?.visibility = View.GONE
            activity.lottieView?.cancelAnimation()
        }
    }
}
