package app.player

import androidx.media3.common.Player

/** The video screens' player (a media3 ExoPlayer) and the listener type they register on it. */
class VideoPlayer private constructor() {
    /** Player events; a screen overrides what it reacts to, e.g. onPlaybackStateChanged. */
    interface PlaybackListener : Player.Listener
}
