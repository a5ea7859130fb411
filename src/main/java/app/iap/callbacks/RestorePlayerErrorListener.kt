/*
 * Gives the restore page a fallback for playback errors. On an error it shows the video cover,
 * then hides and detaches playerView4. It stops and releases player4, removes this listener and
 * clears the field. Playback state changes are ignored.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import android.view.View
import androidx.media3.common.Player as MediaPlayer2
import androidx.media3.common.PlaybackException as PlaybackError

/**
 * 恢复数据页面的播放器错误监听器
 */
class RestorePlayerErrorListener(
    private val `this$0`: IapAIRestoreActivity
) : MediaPlayer2.Listener {
    override fun onPlaybackStateChanged(state: Int) {

    }

    override fun onPlayerError(error: PlaybackError) {
        `this$0`.videoCoverView?.visibility = View.VISIBLE
        `this$0`.playerView4?.visibility = View.GONE
        `this$0`.playerView4?.setPlayer(null)

        `this$0`.player4?.apply {
            stop()
            release()
            removeListener(this@RestorePlayerErrorListener)
        }
        `this$0`.player4 = null
    }
}
