/*
 * Manages one list item that shows a cover image and plays video through a PlayerController. bind
 * resets the item's state and starts loading the preload video and the cover. Their listeners set
 * preloadVideoReady and coverReady, and the player listener sets firstFrameRendered and playError.
 * updateCoverVisibility turns these flags into the visibility of the cover, the loading animation
 * and the loading background, and it is called after each flag change. onActive attaches the
 * player to this view and posts autoSwitchTask with a 6-second delay, and a rendered frame, a play
 * error or onInactive removes that task.
 */
package app.facetemplate

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import base.AppContext
import app.media2.ImageLoader
import app.media2.VideoCacheHolder
import app.util.hideAnimation
import app.util.loadUrlWithSignature
import app.util.showAnimation
import log.Logger
import player.PlayerController

open class VideoHolder(
    view: View,
    val playerController: PlayerController?,
    val playerView: PlayerView,
    val coverImageView: ImageView,
    val loadingView: LottieAnimationView,
    val loadingBg: View,
    val onPlayErrorCallback: (() -> Unit)?,
    val onSwitchCallback: (() -> Unit)?
) : BaseHolder(view), ActivatableHolder {

    var preloadVideoUrl: String? = null
    var preloadCoverUrl: String? = null
    var playUrl: String? = null
    var itemId: String? = null

    var firstFrameRendered = false
    var preloadVideoReady = false
    var coverReady = false
    var playError = false
    /**
     * onActive sets active before it checks for a player, so a holder with a null controller still
     * counts as active.
     */
    var active = false

    val autoSwitchTask = AutoSwitchTask(this)

    init {
        playerView.useController = false
    }

    val playerListener: PlayerController.Listener = object : PlayerController.Listener {

        override fun onRenderedFirstFrame() {
            // Only the first call acts, and later frames are ignored until firstFrameRendered is
            // cleared.
            if (!firstFrameRendered) {
                firstFrameRendered = true
                cancelAutoSwitch()
                updateCoverVisibility()
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {

                // State 4 is treated like a first rendered frame, with the same once-only guard.
                4 -> {
                    if (!firstFrameRendered) {
                        firstFrameRendered = true
                        cancelAutoSwitch()
                        updateCoverVisibility()
                    }
                }

                // State 7 records a play error and refreshes the cover, and if the cover has
                // already loaded the switch callback fires at once.
                7 -> {
                    playError = true
                    cancelAutoSwitch()
                    if (firstFrameRendered) {
                        firstFrameRendered = false
                    }
                    updateCoverVisibility()
                    notifySwitchIfReady()
                }

                else -> {
                    // State 6 also reports the error callback, and this state and every other
                    // unlisted state clear firstFrameRendered so the cover or the loading UI shows
                    // again.
                    if (state == 6) {
                        cancelAutoSwitch()
                        onPlayErrorCallback?.invoke()
                    }
                    if (firstFrameRendered) {
                        firstFrameRendered = false
                        updateCoverVisibility()
                    }
                }
            }
        }
    }

    val preloadVideoListener = PreloadListener(this)

    val coverLoadListener = object : RequestListener<Drawable> {

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Results for an earlier cover URL don't match, so a recycled holder isn't marked
            // ready by a stale load.
            if (preloadCoverUrl == model) {
                coverReady = true
                updateCoverVisibility()
                scheduleAutoSwitch()
                notifySwitchIfReady()
            }
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // A failed cover load still counts as ready, so the loading UI doesn't stay forever
            // and auto-switch can still be armed.
            if (preloadCoverUrl == model) {
                coverReady = true
                updateCoverVisibility()
                scheduleAutoSwitch()
                notifySwitchIfReady()
            }
            // Returning false lets Glide go on with its default handling of the result.
            return false
        }
    }

    fun bind(
        id: String,
        playUrl: String?,
        preloadVideoUrl: String?,
        preloadCoverUrl: String?,
        version: Int?
    ) {

        // Binding the same id again does nothing, so the current playback and load state stay as
        // they are.
        if (itemId == id) return

        // URLs are cleared first, so callbacks from the previous item's loads no longer match and
        // can't mark this item ready.
        this.preloadVideoUrl = null
        this.preloadCoverUrl = null
        this.playUrl = null

        this.preloadVideoReady = false
        this.coverReady = false
        this.playError = false
        this.firstFrameRendered = false

        cancelAutoSwitch()

        this.itemId = id
        this.playUrl = playUrl
        this.preloadVideoUrl = preloadVideoUrl
        this.preloadCoverUrl = preloadCoverUrl

        // 预加载视频
        if (!preloadVideoUrl.isNullOrEmpty()) {
            ImageLoader.loadImage(
                context = playerView.context,
                url = preloadVideoUrl,
                priority = Priority.NORMAL,
                version = version,
                listener = preloadVideoListener
            )
        } else {
            // With no preload URL there is nothing to wait for.
            preloadVideoReady = true
        }

        // 加载封面
        if (!preloadCoverUrl.isNullOrEmpty()) {
            coverImageView.loadUrlWithSignature(
                preloadCoverUrl,
                version ?: ObjectKey(0),
                listener = coverLoadListener,
            )
        } else {
            coverReady = true
        }

        // This refresh shows the loading UI until at least one load reports back.
        updateCoverVisibility()
    }

    /**
     * An active holder resumes in place only while the controller's url equals playUrl, and
     * otherwise onActive loads this holder's URL again.
     */
    final override fun onResume() {
        if (active) {
            if (playerController?.url != playUrl) {
                onActive()
            } else {
                playerView.isVisible = true
                playerController?.resume()
            }
        } else {
            onActive()
        }
    }

    final override fun onActive() {

        // There is nothing to play without a non-empty URL, and active stays unchanged in that
        // case.
        val videoUrl = playUrl ?: return
        if (videoUrl.isEmpty()) return
        // If this URL is already playing, playback isn't restarted.
        if (active && playUrl == playerController?.url) return

        active = true

        val player = playerController ?: return

        // Stops the current playback and hides the view the controller was attached to, before it
        // attaches here.
        player.stop()

        player.playerView?.isVisible = false

        playerView.isVisible = true
        firstFrameRendered = false

        player.setListener(playerListener)
        // Banner video holders use repeat mode 1 and all other holders use 0.
        when (this) {
            is HomeAdapter.BannerVideoHolder -> {
                player.setRepeatMode(1)
            }
            else -> {
                player.setRepeatMode(0)
            }
        }
        // Plays the URL from VideoCacheHolder and passes the source URL as mediaId.
        val cacheUrl = VideoCacheHolder.getCacheUrl(AppContext.context, playUrl ?: "")
        Logger.logWithTag("banner_player", "sourceUrl:${playUrl}, playUrl:${cacheUrl}")
        player.load(
            cacheUrl,
            mediaId = playUrl ?: ""
        )
        player.attachView(playerView)
        player.play()
        updateCoverVisibility()
        // Arms auto-switch only if the cover has already loaded; otherwise the cover listener arms
        // it.
        scheduleAutoSwitch()
    }

    final override fun onInactive() {

        // A second call returns early.
        if (!active) return
        active = false
        firstFrameRendered = false
        cancelAutoSwitch()
        playerView.player = null

        val player = playerController
        // The holder detaches only if the player is still attached to this holder's view, so an
        // attachment made elsewhere isn't broken.
        if (player?.playerView == playerView) {
            player.detachView()
        }

        playerView.isVisible = false
        player?.removeListener(playerListener)
        updateCoverVisibility()
    }

    /**
     * Restarts from position 0 without loading the source again.
     */
    final override fun resetPlayback() {
        playerController?.seekTo(0)
        playerController?.play()
    }

    final override fun start() = onActive()

    final override fun pause() = onInactive()

    final override fun reset() = resetPlayback()

    fun cancelAutoSwitch() {
        itemView.removeCallbacks(autoSwitchTask)
    }

    fun isReadyToPlay(): Boolean {
        // true while the video preload is pending, or neither the first frame nor the cover is ready
        return !preloadVideoReady || !firstFrameRendered && !coverReady
    }

    fun scheduleAutoSwitch() {
        if (!active) return
        // This needs an active holder, a loaded cover, no rendered frame and no play error. For
        // example, if the cover loads but no frame renders within 6000 ms, the task runs on the
        // item view.
        if (!coverReady || firstFrameRendered || playError) return
        // Removing the task before posting keeps at most one task pending for this holder.
        cancelAutoSwitch()
        if (!firstFrameRendered) {
            itemView.postDelayed(autoSwitchTask, 6000L)
        }
    }

    fun notifySwitchIfReady() {
        // The callback needs both a play error and a finished cover load, and whichever of the two
        // comes second triggers it.
        if (playError && coverReady) {
            onSwitchCallback?.invoke()
        }
    }

    fun updateCoverVisibility() {
        when {

            // A frame is rendered and the preload is done, so the cover and all loading UI are
            // hidden.
            firstFrameRendered && preloadVideoReady -> {
                coverImageView.isInvisible = true
                loadingView.hideAnimation()
                loadingBg.isGone = true
            }

            // Both loads are done but no frame has rendered. The loading UI is hidden, and the
            // cover is shown unless the holder is active and the player reports state 5.
            preloadVideoReady && coverReady -> {
                val player = playerController
                if (!active || player?.playbackState != 5) {
                    coverImageView.isVisible = true
                }
                loadingView.hideAnimation()
                loadingBg.isGone = true
            }

            else -> {
                // Still waiting: the cover is hidden but keeps its layout space, and the loading
                // animation shows.
                coverImageView.isInvisible = true
                loadingView.showAnimation()
                loadingBg.isVisible = true
            }
        }
    }
}
