/*
 * Media3 listener for the activity's video. When playback reaches state 3 (STATE_READY) the back
 * button is hidden (8 is GONE). On an error the video is torn down and the button is shown again
 * (0 is VISIBLE).
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import androidx.media3.common.Player as MediaPlayer2
import androidx.media3.common.PlaybackException as PlaybackError

class AIapPlayerListener(
    @JvmField val activity: AIapActivity,
) : MediaPlayer2.Listener {
    override fun onPlaybackStateChanged(i: Int) {
        if (i == 3) {
            activity.backButton?.setVisibility(8)
        }
    }

    override fun onPlayerError(error: PlaybackError) {
        EventLogger.logEvent("stencil_config", "iap_play_error", AnalyticsLogger.INSTANCE)
        activity.backButton?.setVisibility(0)
        activity.playerView?.setVisibility(8)
        activity.playerView?.setPlayer(null)
        activity.player?.stop()
        activity.player?.release()
        activity.player?.removeListener(this)
        // Clearing the field makes later null-safe calls on player skip the released instance.
        activity.player = null
    }
}
