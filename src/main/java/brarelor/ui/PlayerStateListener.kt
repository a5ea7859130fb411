/*
 * Listens to a BrareLorDialog's player. On STATE_READY it stops and hides the loading animation
 * and the overlay. On a playback error it detaches the player from the view, releases it and
 * clears the dialog's reference, so the next show creates a new player.
 */
package brarelor.ui

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerStateListener(val owner: BrareLorDialog) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            owner.loadingAnimation?.cancelAnimation()
            owner.loadingAnimation?.setVisibility(View.GONE)
            owner.overlayView?.setVisibility(View.GONE)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        owner.playerView?.setPlayer(null)
        owner.player?.stop()
        owner.player?.release()
        owner.player?.removeListener(this)
        owner.player = null
    }
}
