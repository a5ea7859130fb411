package ai.photo.enhancer.photoclear

import android.app.Activity
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import log.LogUtil

/** A paywall video's player events: a failed playback is logged with the page it failed on. */
class PlayerEventListener(private val activity: Activity) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        LogUtil.logError("iap_player_" + activity.javaClass.simpleName, error)
    }
}
