/*
 * Reacts to Media3 player events for the IAP screen. On error it logs, shows the status text,
 * hides the player view and disposes of the player. On readiness it hides the status text.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class IapPlayerListener(private val activity: IapActivity) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        EventLogger.logEvent("stencil_config", "iap_play_error", AnalyticsLogger.appContext)
        activity.statusText.value?.visibility = View.VISIBLE
        activity.playerView.value?.visibility = View.GONE
        activity.playerView.value?.player = null
        activity.player?.stop()
        activity.player?.release()
        activity.player?.H(this)
        activity.player = null
    }

    override fun onPlaybackStateChanged(state: Int) {
        // 3 is Player.STATE_READY, so the status text stays up until playback can start.
        if (state == 3) {
            activity.statusText.value?.visibility = View.GONE
        }
    }
}
