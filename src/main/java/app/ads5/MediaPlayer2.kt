package app.ads5

import androidx.media3.common.Player

/** The player's event listener, under the name the guide screen uses. */
interface MediaPlayer2 {
    interface Listener : Player.Listener
}
