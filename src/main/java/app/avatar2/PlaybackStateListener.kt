/*
 * One-shot Media3 listener: when the player reaches state 4 (Player.STATE_ENDED) it reloads item,
 * sets repeat mode 1 (REPEAT_MODE_ONE), prepares, plays, then unregisters itself.
 */
package app.avatar2

import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.Player

class PlaybackStateListener(
    val activity: AvatarProcessActivity,
    val item: MediaItem
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // On state 4, reconfigure the player with the stored item
        if (playbackState == 4) {
            // Each step rereads activity.player, so a null player simply skips that step.
            val player = activity.player
            player?.setMediaItem(item)

            val player2 = activity.player
            player2?.repeatMode = 1

            val player3 = activity.player
            player3?.prepare()

            val player4 = activity.player
            player4?.playWhenReady = true

            val player5 = activity.player
            // Removing itself means later ended states are left to the repeat mode.
            player5?.removeListener(this)
        }
    }
}
