/*
 * A zero-argument function that dispatches on type to one of seven actions, each casting target to
 * the class that branch expects. Branch 0 collects views and the editor from a PhotoEditActivity
 * and builds a controller from them. Branch 1 starts or defers a card animation and then posts a
 * runnable. Branch 2 resets a video list's scroll state, 3 reads a path extra, and 4 may start
 * enhancement. Branch 5 refreshes an editor view, and any other type builds an ExoPlayer wrapped
 * in a holder. The return value is the built object, a String, or Unit.
 */
package app.editfilter

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoCActivity
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import ai.photo.enhancer.photoclear.view.AutoBeautifyLoadingView
import ai.photo.enhancer.photoclear.view.BeautifyAnimatorGuideView
import ai.photo.enhancer.photoclear.view.SimpleAutoBeautifyLoadingView
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.exoplayer.ExoPlayer
import app.beautify.panel.RetouchEditPanel as AutoBeautifyController
import ai.photo.enhancer.photoclear.HomeShowDialogHelper
import log.Logger as DebugLog
import app.photo.ui2.VideoListFragment
import player.PlayerWrapper as VideoPlayerHolder
import player.PlayerListener as VideoPlayerListener

class UiActionLambda(val target: Any, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                val activity = target as PhotoEditActivity
                val pageType = activity.pageType
                // The !! assertions throw NullPointerException if any of these views is still
                // unset, so this branch can only succeed after the activity has created them.
                val loadingView: AutoBeautifyLoadingView = activity.autoBeautifyLoadingView!!
                val simpleLoadingView: SimpleAutoBeautifyLoadingView = activity.simpleAutoBeautifyLoadingView!!
                val guideView: BeautifyAnimatorGuideView = activity.beautifyAnimatorGuideView!!
                // These two views are looked up by resource id in the activity's current layout,
                // not read from fields.
                val rootView = activity.findViewById<View>(2131364272)
                val container = activity.findViewById<FrameLayout>(2131362345)
                val faceBoxView: FaceBoxImageView = activity.faceBoxImageView
                val compareView: AppCompatImageView = activity.compareImageView
                val maskView: View = activity.maskView
                val photoEditor = activity.photoEditor
                val editorView: EPhotoEditorView = activity.photoEditorView!!
                // The activity is passed three times, filling three of the constructor's
                // parameters.
                return AutoBeautifyController(
                    activity, pageType, activity, activity, loadingView, simpleLoadingView, guideView,
                    rootView, container, faceBoxView, compareView, maskView, photoEditor, editorView
                )
            }

            1 -> {
                val helper = target as HomeShowDialogHelper
                val cardView = helper.enhanceCardAnimView
                // With no card view, only the index reset and the post below run.
                if (cardView != null) {
                    // isAnimReady decides whether startAnimAction runs now or is stored in
                    // pendingStartAction without running.
                    val flagAnimOver = cardView.isAnimReady
                    val startAction = cardView.startAnimAction
                    if (!flagAnimOver) {
                        // Defer the start until the card view is ready
                        cardView.pendingStartAction = startAction
                        DebugLog.log("HomeShowDialogHelper", "new EnhaceCardAnimView not ready to start anim")
                    } else {
                        startAction.invoke()
                    }
                }
                // currentIndex is set to 0 before showRunnable is posted, so the runnable sees 0
                // when the handler later runs it. Posting queues the runnable rather than running
                // it inline.
                helper.currentIndex = 0
                helper.handler.post(helper.showRunnable)
                return Unit
            }

            2 -> {
                val fragment = target as VideoListFragment
                // A null scrollButton is skipped, but the count reset and the visibility update
                // still happen.
                val selectBar = fragment.scrollButton
                if (selectBar != null) {
                    selectBar.visibility = View.GONE
                }
                fragment.videoCount = 0
                // This runs after videoCount is zeroed, so the update works from a count of 0.
                fragment.updateScrollButtonVisibility()
                val view = fragment.videoAdapter
                // With no adapter there is nothing to unblock.
                if (view != null) {
                    view.scrollBlocked = false
                }
                return Unit
            }

            3 -> {
                val url = (target as IapAiVideoCActivity).intent
                    .getStringExtra("extra_data_key_string_background_video_path")
                // A missing extra yields an empty string instead of null, so this branch always
                // returns a non-null String.
                return url ?: ""
            }

            4 -> {
                val activity = target as FilterResultActivity
                // Enhancement starts only when the ad-ready check returns false.
                // isEnhanceRequested is set before startEnhance(false, null) is called.
                if (!FilterResultActivity.isAdDisplayCompleteReady(activity)) {
                    activity.isEnhanceRequested = true
                    activity.startEnhance(false, null)
                }
                return Unit
            }

            5 -> {
                (target as EPhotoEditorView).refreshView()
                return Unit
            }

            else -> {
                // Each call builds a new ExoPlayer. The holder starts with an empty url and
                // mediaId. The listener is constructed with the holder and registered on the
                // player, so the player's events reach it.
                val activity = target as VideoSelectDetailActivity
                val holder = VideoPlayerHolder()
                val player = ExoPlayer.Builder(activity).build()
                holder.player = player
                holder.url = ""
                holder.mediaId = ""
                val listener = VideoPlayerListener(holder)
                player.addListener(listener)
                return holder
            }
        }
    }
}
