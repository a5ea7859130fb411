/*
 * Reacts to a display view's player events. Errors are logged to a file and then either marked as
 * failed or handed to a delayed runnable. The start of playback clears the failed mark and shows
 * the player, and reaching the ready state records that the view has loaded. DalnoVelAction and
 * this file's error branch read the isLoaded and playbackFailed flags, so an offline error is
 * marked failed at once only after the ready state has been seen.
 */
package app.video.guide

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.avatar.repo.RemoteConfig
import app.device.NetworkUtils
import app.device.postOnMainDelayed
import runnables.ScrollRunnable
import app.prefs.PhotoPrefRepository
import app.iap.callbacks.FocusAndDispatchRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogToFileWriter

internal class GuidePlayerListener(
    val view: AiDalnoVelDisplayView,
    val activity: AiDalnoVelListActivity
) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        val content = "StencilPlay onPlayerError: errorCode = ${error.errorCode}, $error"
        // The file write runs on the IO dispatcher, so the callback returns without waiting for
        // it.
        GlobalScope.launch(Dispatchers.IO) {
            LogToFileWriter.write(activity, content)
        }
        // Offline after a successful load is marked failed at once, which leaves the retry to
        // DalnoVelAction once a network is available.
        if (!NetworkUtils.hasActiveNetworkCapability(activity) && view.isLoaded) {
            view.playbackFailed = true
        } else if (!view.isDetachedFromWindow && view.retryCount < 200) {
            // While the view is attached and retryCount is below 200, a ScrollRunnable of kind 1
            // for the view is posted after 5,000 ms; a detached view or a count at 200 or above
            // falls through to being marked failed.
            postOnMainDelayed(ScrollRunnable(view, 1), 5_000L)
        } else {
            view.playbackFailed = true
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            // Clearing the flag makes DalnoVelAction skip this view.
            view.playbackFailed = false
            view.playerView?.visibility = View.VISIBLE
            view.boundItem?.let { item ->
                postOnMainDelayed(FocusAndDispatchRunnable(item.holder, 3), 200L)
                val itemAdapter = item.adapter
                item.holder.bindingAdapterPosition
                // 记录已播放的视频id及数量
                val vid = item.model.id
                itemAdapter.host.let { host ->
                    if (RemoteConfig.getInstance().isGuideTrackingEnabled()) {
                        val listActivity = host.activity
                        val visitedIds = listActivity.visitedIds
                        visitedIds.add(vid)
                        PhotoPrefRepository.getInstance(listActivity).watchedVideoCount = visitedIds.size
                    }
                }
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Only STATE_READY is handled, and isLoaded is never cleared in this file, so once a view
        // has been ready its later offline errors take the failed branch.
        if (playbackState == Player.STATE_READY) {
            view.isLoaded = true
        }
    }
}
