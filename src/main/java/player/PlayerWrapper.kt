/*
 * Wraps one ExoPlayer behind PlayerController. It loads a url as a media item, drives play, pause,
 * seek and repeat, binds at most one PlayerView, and maps the player's states to its own codes for
 * a single listener. PlayerListener writes hasError and calls listener, while load and stop reset
 * hasError. Player calls that throw are caught, and the getters then fall back to 0 or the stored
 * url.
 */
package player

import android.net.Uri
import androidx.media3.exoplayer.ExoPlayer as d_2
import androidx.media3.ui.PlayerView
import androidx.media3.common.MediaItem
import java.util.Collections

class PlayerWrapper:PlayerController {


    /**
     * Set by PlayerController's factory; release sets it back to null.
     */
    var player: d_2? = null
    @JvmField
    var listener: PlayerController.Listener? = null
    /**
     * Turns an idle state into code 7 in getPlaybackState.
     */
    var hasError = false
    private var playerView: PlayerView? = null
    internal var url: String? = null
    internal var mediaId: String? = null


    override fun load(url1: String) {
        load(url1, url1)
    }


    override fun load(url1:String, mediaId1:String) {
        try {
            // With the same or an empty url and an item already loaded, it returns, so calling
            // load("a") twice does not restart the media.
            if (url1.isEmpty() || url1 == this.url) {
                if (player?.currentMediaItem != null) {
                    return
                }
            }
            this.url = url1
            this.mediaId = mediaId1
            hasError = false
            // The item's media id is the url, not mediaId1, and getUrl reads it back: load("u",
            // "m") gives getUrl "u" and getMediaId "m".
            player?.run {
                // media item with the url as id and uri; the last argument is the unset time value
                setMediaItem(MediaItem.Builder().setMediaId(url1).setUri(Uri.parse(url1)).build())
            }
            player?.prepare()
        } catch (e: Exception) {
            // url and mediaId are already updated at this point, and an idle player now reports 7.
            hasError = true
        }
    }


    override fun release() {
        try {
            // Unbinds the view first so it does not keep a released player.
            detachView()
            if (player != null) {
                (player as d_2).release()
                player = null
            }
        } catch (e: Exception) {
        }
    }

    override fun stop() {
        try {
            if (player != null) {
                (player as d_2).stop()
                (player as d_2).clearMediaItems()
                // Cleared so that getUrl returns an empty string while no item is loaded.
                url =""
                mediaId = ""
                hasError = false
            }
        } catch (e: Exception) {
        }
    }

    override fun resume() {
        try {
            val play = player
            if (play == null) {
                return
            }
            // 1 is idle and 4 is ended. An idle player, for example after stop, must be prepared
            // before it can play.
            if (play.playbackState == 1|| play.playbackState == 4) {
                play.prepare()
            }
            play.playWhenReady = true
        } catch (ex:Exception) {
        }
    }


    override fun play() {
        try {
            player?.playWhenReady = true
        } catch (ex:Exception) {
        }
    }


    override fun pause() {
        try {
            if (player != null) {
                (player as d_2).playWhenReady = false
                player?.playWhenReady = false
            }
        } catch (e: Exception) {
        }
    }

    /**
     * @param mode repeat mode passed to the player: 0, 1 or 2
     */
    override fun setRepeatMode(mode: Int) {
        // Codes match the player's repeat modes: 0 is off, 1 repeats the one item and 2 repeats
        // all. Other values are ignored.
        when(mode) {
            0 -> {
                try {
                    if (player != null) {
                        (player as d_2).repeatMode = 0
                    }
                } catch (e: Exception) {
                }
            }
            1 -> {
                try {
                    if (player != null) {
                        (player as d_2).repeatMode = 1
                    }
                } catch (e: Exception) {
                }
            }
            2 -> {
                try {
                    if (player != null) {
                        (player as d_2).repeatMode = 2
                    }
                } catch (e: Exception) {
                }
            }
            else -> {}
        }

    }

    override fun getDuration(): Long {
        var progress = 0L
        try {
            if (player != null) {
                // Stays 0 without a player or if the call throws.
                progress = (player as d_2).getDuration()
            }
        } catch (e: Exception) {
        }
        return progress
    }

    override fun seekTo(progress: Long) {
        try {
            if (player != null) {
                (player as d_2).seekTo(progress)
            }
        } catch (e: Exception) {
        }
    }

    override fun getMediaId(): String? {
        try {
            return mediaId
        } catch (e: Exception) {
        }
        return ""
    }

    override fun getCurrentPosition(): Long {
        var progress = 0L
        try {
            if (player != null) {
                progress = (player as d_2).getCurrentPosition()
            }
        } catch (e: Exception) {
        }
        return  progress
    }

    // 1 idle, 2 buffering, 4 playing, 5 paused, 6 ended, 7 error
    override fun getPlaybackState(): Int {
        val state = try {
            // A null player falls to else and reports 1. For example, ready (3) with playWhenReady
            // false makes isPlaying false, so the result is 5.
            when ((player?.playbackState)) {
                1 -> if (hasError) 7 else 1
                2 -> 2
                3 -> {
                    if (player?.isPlaying() == true) 4 else 5
                }
                4 -> 6
                else -> 1
            }
        } catch (e: Exception) {
            7
        }
        return  state as Int
    }

    override fun setListener(listener: PlayerController.Listener) {
        this.listener = listener
    }

    override fun clearListener() {
        listener = null
    }

    override fun removeListener(listener: PlayerController.Listener) {
        // Clears only if the given listener equals the current one, so a stale caller cannot
        // remove a newer listener.
        if (this.listener == listener) {
            this.listener = null
        }
    }

    override fun attachView(view: PlayerView) {
        try {
            // A different previous view is unbound first, so only one view shows this player.
            if ((view != playerView)) {
                playerView?.setPlayer(null)
            }
            playerView = view
            if (view.player != player) {
                view.setPlayer(player)
            }
        } catch (e: Exception) {
        }
    }

    override fun detachView() {
        try {
            playerView?.setPlayer(null)
            playerView = null
        } catch  (e:Exception) {
        }
    }

    override fun getPlayerView(): PlayerView? {
        return playerView
    }

    override fun getUrl(): String? {
        try {
            // With no current item, the stored url is returned.
            val item = player?.currentMediaItem ?: return url
            if (item.mediaId != null) {
                return item.mediaId
            }
        } catch (e: Exception) {
        }
        return url
    }

}
