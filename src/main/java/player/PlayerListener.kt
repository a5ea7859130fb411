package player

import androidx.media3.exoplayer.ExoPlayer as d_2
import c4.I_2
import c4.K_2

class PlayerListener(val wrapper: PlayerWrapper) : K_2.c_2 {

    /**
     * Sets the error flag before notifying, so a listener reading getPlaybackState sees the error.
     */
    override fun onPlayerError(error: I_2) {
        wrapper.hasError = true

        try {
            // error state
            wrapper.listener?.onPlaybackStateChanged(7)
        } catch (e: Exception) {
        }
    }

    override fun onEvents(player: K_2, events: K_2.b_2) {

        try {
            try {
                // playback state changed: clear the error once the player is ready
                if (events.a.a[4]) {
                    // Raw player state 3 means ready; any other state keeps the error flag.
                    if ((player as d_2).playbackState == 3) {
                        wrapper.hasError = false
                    }
                }
            }catch (ex:Exception) {
                // If the ready check fails, the state change is not reported.
                return
            }
            // Only flag indices 4, 5 and 7 trigger a report; other event flags are ignored.
            if (events.a.a[4]||events.a.a[7]
                ||events.a.a[5]) {
                // Reports the mapped state, not the raw player state, so listeners see the 1 to 7
                // scheme.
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
