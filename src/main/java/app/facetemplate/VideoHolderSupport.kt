package app.facetemplate

import android.content.Context
import androidx.media3.ui.PlayerView
import app.media2.ImageLoader
import com.bumptech.glide.Priority
import player.PlayerController

/** The timer that switches away from a video that shows no frame in time. */
typealias AutoSwitchTask = VideoTimeoutTask

val PlayerController.url: String? get() = getUrl()
val PlayerController.playerView: PlayerView? get() = getPlayerView()
val PlayerController.playbackState: Int get() = getPlaybackState()

/** [ImageLoader.loadImage] under the names the holders use: version is the cache signature. */
fun ImageLoader.loadImage(
    context: Context?,
    url: String,
    priority: Priority,
    version: Int?,
    listener: ((Boolean, Any?) -> Unit)?
) = loadImage(context, url, priority, signature = version, callback = listener)
