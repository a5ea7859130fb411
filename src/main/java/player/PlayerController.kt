package player

import android.content.Context
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

interface PlayerController {
    // 4 is the "playing" state reported by getPlaybackState()
    fun isPlaying(): Boolean {
        // Only state 4 counts as playing; paused (5) and buffering (2) return false.
        return  (getPlaybackState() == 4)
    }

    interface Listener {
        // state as returned by getPlaybackState()
        fun onPlaybackStateChanged(state: Int)
        fun onRenderedFirstFrame()
    }

    fun getDuration(): Long
    fun getMediaId(): String?
    fun getCurrentPosition(): Long
    fun getPlaybackState(): Int
    fun getPlayerView(): PlayerView?
    fun getUrl(): String?

    fun load(url: String)
    /**
     * mediaId may differ from url; the single-argument load uses the url for both.
     */
    fun load(url: String, mediaId: String)
    fun release()

    fun resume()

    fun stop()

    fun play()

    fun pause()
    fun seekTo(position: Long)

    fun setRepeatMode(mode: Int)

    fun attachView(view: PlayerView)
    fun detachView()
    fun setListener(listener: Listener)
    fun clearListener()
    fun removeListener(listener: Listener)

    companion object {
        /** A player for the owner view: an ExoPlayer in a wrapper, with no media loaded yet. */
        operator fun invoke(context: Context, owner: View): PlayerController = PlayerWrapper().apply {
            val exoPlayer = ExoPlayer.Builder(context).build()
            player = exoPlayer
            exoPlayer.addListener(PlayerListener(this))
        }
    }
}
