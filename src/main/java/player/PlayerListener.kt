/*
 * Forwards ExoPlayer events to the wrapper's single listener, translated into the wrapper's state
 * codes. It also keeps hasError in step: set on any player error and cleared once the player
 * reaches the ready state. Exceptions thrown by the listener are swallowed.
 */
package player

import androidx.media3.exoplayer.ExoPlayer as d_2
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerListener(val wrapper: PlayerWrapper) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        wrapper.hasError = true

        try {
            // error state
            wrapper.listener?.onPlaybackStateChanged(7)
        } catch (e: Exception) {
        }
    }

    override fun onEvents(player: Player, events: Player.Events) {

        try {
            try {
                // playback state changed: clear the error once the player is ready
                if (events.contains(4)) {
                    // 3 is the player's ready state.
                    if ((player as d_2).playbackState == 3) {
                        wrapper.hasError = false
                    }
                }
            }catch (ex:Exception) {
                // A failed check skips the notification below.
                return
            }
            // Events 4, 7 and 5 are playback state, is-playing and play-when-ready changes; any of
            // them can change the mapped state.
            if (events.contains(4)||events.contains(7)
                ||events.contains(5)) {
                wrapper.listener?.onPlaybackStateChanged(wrapper.getPlaybackState())
            }
        } catch (e: Exception) {
        }
    }

    override fun onRenderedFirstFrame() {
        try {
            wrapper.listener?.onRenderedFirstFrame()
        } catch (ed:Exception) {
        }

    }
}
