/*
 * Sets up one display view for a video. It first loads the stored record for the video id, or
 * builds one from the video's own counts, then does all view work on the main thread. That work
 * builds a looping player over the cached proxy URL and adds three tap handlers: play area, cover
 * icon and play icon. It also fills the two count texts. The static recentlyExited flag is read
 * and cleared here, so only the first view set up after it is raised gets base 0.
 */
package app.video.guide

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.device.setDebouncedClickListener
import app.enhancer.data.DalnoVelTestDataRepo
import app.media2.VideoCacheHolder
import app.model.DalnoVelTestModel
import app.model2.VideoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setStencilEntityJob(activity: AiDalnoVelListActivity, entity: VideoModel, view: AiDalnoVelDisplayView) {
    val repo = DalnoVelTestDataRepo.getInstance(activity)
    // This fallback record is not saved here; only the favorite tap below writes to the
    // repository.
    val model = repo.getDataWithId(entity.id) ?: DalnoVelTestModel(entity.id, entity.likeCount, entity.shareCount)

    withContext(Dispatchers.Main) {
        // The check comes after the repository lookup, so a screen closed in the meantime gets no
        // player or listeners.
        if (!activity.isFinishing && !activity.isDestroyed) {
            // The media URL comes from the view's own model, not from entity; without one, nothing
            // at all is set up.
            val videoModel = view.videoModel ?: return@withContext
            val mp4Url = videoModel.mp4Url

            // 配置播放器和视频缓存
            view.playerListener = MediaItem.fromUri(VideoCacheHolder.getProxyUrl(activity.applicationContext, mp4Url))
            view.exoPlayer = ExoPlayer.Builder(activity).build()
            // playerListener holds the MediaItem, and the !! relies on the assignment two lines
            // above.
            view.exoPlayer?.setMediaItem(view.playerListener!!)
            view.exoPlayer?.prepare()

            view.exoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
            view.exoPlayer?.playWhenReady = true
            view.playerView?.player = view.exoPlayer
            // With the controller hidden, taps on the player view reach the debounced click
            // listener instead.
            view.playerView?.useController = false

            view.exoPlayer?.addListener(GuidePlayerListener(view, activity))

            view.playerView?.setDebouncedClickListener(0) {
                // Clearing exoPlayer makes later taps do nothing, so the choose event is posted at
                // most once per setup.
                if (view.exoPlayer != null) {
                    view.exoPlayer?.pause()
                    view.exoPlayer = null
                    // A listener gets the event now; with none yet, the bus keeps it for the next one.
                    DefaultEventBus.post(EventBusBean(VideoModelGuideChooseEvent::class.java, view.videoModel))
                }
            }

            // 点赞逻辑
            var hasFavorite = model.hasFavorite
            // The click lambda captures this local copy, so each tap flips it, for example false
            // then true then false.
            view.coverImage?.setImageResource(if (hasFavorite) R.drawable.ai_like_image_icon else R.drawable.ai_not_like_image_icon)
            view.coverImage?.setDebouncedClickListener(0) {
                hasFavorite = !hasFavorite
                view.coverImage?.setImageResource(if (hasFavorite) R.drawable.ai_like_image_icon else R.drawable.ai_not_like_image_icon)
                // withFav is applied to the originally loaded model each time, and the latest
                // result is saved.
                DalnoVelTestDataRepo.getInstance(activity).keepLatest(model.withFav(hasFavorite))
            }

            // 更新计数显示
            if (AiDalnoVelListActivity.recentlyExited) {
                // The flag is reset at once, so later views fall through to the random-percent
                // branch.
                AiDalnoVelListActivity.recentlyExited = false
                view.titleText?.text = view.formatCount(activity, 0, model,false)
                view.durationText?.text = view.formatCount(activity, 0, model,true)
            } else {
                view.titleText?.text = view.formatCount(activity, AiDalnoVelDisplayView.pickRandomPercent(), model,false)
                view.durationText?.text = view.formatCount(activity, AiDalnoVelDisplayView.pickRandomPercent(), model,true)
            }

            // 分享功能
            view.playIcon?.setDebouncedClickListener(0) {
                // The share uses the same videoModel that supplied the playback URL.
                view.shareFunction(
                    itemView = view.playIcon,
                    video = videoModel,
                    context1 = activity
                )
            }
        }
    }
}
