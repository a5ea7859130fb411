// Stand-in for the compiled (obfuscated) name of Media3's Player (not served under this name):
// its nested listener is Player.Listener itself; onEvents is also given in the compiled form
// (player as K_2, events as b_2, whose a.a[flag] tells whether the event flag is set).
package c4

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

interface K_2 {
    interface c_2 : Player.Listener {
        fun onEvents(player: K_2, events: b_2) {}

        override fun onEvents(player: Player, events: Player.Events) {
            onEvents(of(player), b_2(events))
        }
    }

    class b_2(events: Player.Events) {
        @JvmField val a = FlagSet(events)

        class FlagSet(events: Player.Events) {
            @JvmField val a = Flags(events)
        }

        class Flags(private val events: Player.Events) {
            operator fun get(flag: Int): Boolean = events.contains(flag)
        }
    }

    /** An ExoPlayer seen under the compiled name; it stays an ExoPlayer. */
    class ExoPlayerK2(player: ExoPlayer) : K_2, ExoPlayer by player

    /** Any other Player seen under the compiled name. */
    class PlayerK2(player: Player) : K_2, Player by player

    companion object {
        fun of(player: Player): K_2 = if (player is ExoPlayer) ExoPlayerK2(player) else PlayerK2(player)
    }
}
