/*
 * Handles a click, and kind picks the path. Kind 0 treats the holder as a banner holder and passes
 * the tool type of the AiToolsEntity payload to the adapter's fragment. Any other kind treats it
 * as a bottom-bar holder with the bottom-bar helper as payload. Items of itemType 1 route by the
 * status handler's state: save the result, retry, or show the current state again. Other items
 * route by the item's status to the stateListener host: processing dialog, result screen, or
 * resuming a failed job. Every path returns Unit, and each cast throws if the holder, payload or
 * view doesn't match the kind.
 */
package app.facetemplate

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.NetworkUtils
import app.home.AiToolsEntity
import app.gartavo.HdVideoController
import app.gartavo.SaveToAlbumCoroutine
import app.gartavo.VideoFixTaskProcess
import app.payoff.tick.VideoBottomBarHelper as TickBanner
import app.ui.util.ToastHelper
import app.upload.AiVideoProcessingHelper
import app.upload.ResumeFailTask as ResumeFailSuspend
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger
import java.lang.ref.WeakReference

class ClickHandler(
    val holder: RecyclerView.ViewHolder,
    val payload: Any?,
    val kind: Int
): (Any) -> Any {

    override fun invoke(it: Any): Any {

        when (kind) {

            0 -> {
                // These casts only check types, and a mismatched view or payload throws
                // ClassCastException.
                it as ConstraintLayout
                payload as AiToolsEntity
                val bannerHolder = holder as HomeAdapter.BannerMultiTypeHolder
                val adapter = bannerHolder.outer
                val fragment = adapter.fragment
                // With no fragment attached the click is dropped, and the fragment must implement
                // HomeCallback or the cast throws.
                if (fragment != null) {
                    (fragment as HomeCallback).onToolAction(payload.toolsType)
                }
            }

            else -> {

                holder as TickBanner.BottomBarAdapter.BottomBarViewHolder
                payload as TickBanner
                it as View
                // An unbound holder has no item info, so the click is ignored.
                val data = holder.info ?: return Unit
                if (data.itemType == 1) {
                    val controller = payload.statusHandler ?: return Unit

                    val state = controller.state
                    when (state) {
                        // State 5 saves the result file to the album, and only when the fix task
                        // reports a result path.
                        5 -> {
                            EventLogger.logEvent("hdvideo", "a_hdvideo_process_banner_click", AnalyticsLogger.debugEnabled)
                            val resultFilePath = VideoFixTaskProcess.getInstance().loadInfo?.taskModel?.resultFilePath
                            if (resultFilePath != null) {
                                val context: Context = controller.activity
                                if (!HdVideoController.isSaving) {
                                    // The save coroutine gets the application context and only a
                                    // weak reference to the activity, and the cast throws if the
                                    // context isn't an AppCompatActivity.
                                    val reference = WeakReference(context as AppCompatActivity)
                                    val applicationContext = context.applicationContext
                                    // The flag is set before launch, so a second click finds a
                                    // save already running and starts nothing.
                                    HdVideoController.isSaving = true
                                    HdVideoController.saveScope.launch(
                                        Dispatchers.IO,
                                        block = SaveToAlbumCoroutine(applicationContext, resultFilePath, reference)
                                    )
                                }
                            }
                        }
                        6 -> {

                            EventLogger.logEvent("hdvideo", "a_hdvideo_wrong_banner_retry", AnalyticsLogger.debugEnabled)
                            // A retry needs an active network: it releases the current fix task
                            // and drops the loading dialog, and without a network it shows an
                            // upload error toast.
                            if (NetworkUtils.hasActiveNetworkCapability(controller.activity)) {

                                val task = VideoFixTaskProcess.getInstance()
                                task.release()
                                controller.loadingDialog?.dismissDialog()
                                controller.loadingDialog = null

                            } else {
                                ToastHelper.showAlternateIconToast(
                                    controller.activity,
                                    controller.activity.getString(R.string.vidmix_uploading_error)
                                )
                            }
                        }
                        else -> {
                            // Any other state switches the controller to banner style and forces
                            // it to show its current state again.
                            controller.isBannerStyle = true
                            controller.needsRefresh = true
                            controller.showCurrentState()
                        }
                    }
                } else {
                    // Items whose type isn't 1 need the stateListener host, and without it the
                    // click is ignored.
                    val host = payload.stateListener ?: return Unit

                    when (data.status) {
                        3 -> {

                            Logger.logWithTag("AiVideoProcessing", "onAiVideoProcessingClick")
                            EventLogger.logEvent("video", "a_video_process_click", AnalyticsLogger.debugEnabled)
                            host.showProcessingDialog()
                            host.bottomBarHelper.refresh()
                        }
                        2 -> {

                            Logger.logWithTag("AiVideoProcessing", "onAiVideoSuccessClick")
                            EventLogger.logEvent("video", "a_video_process_done_check", AnalyticsLogger.debugEnabled)
                            val activity = host.activity
                            if (activity != null) {
                                val result = AiVideoProcessingHelper.currentProcess
                                BaseAiVideoResultActivity.Launcher.start(
                                    activity,
                                    result?.resultFilePath ?: "",
                                    result?.videoType ?: "",
                                    AiVideoProcessingHelper.getOriginalPaths()
                                )
                                // The bottom bar is updated only after the result screen starts,
                                // which needs a non-null activity.
                                host.bottomBarHelper.update(host.context, 0, false)
                            }
                        }
                        1 -> {

                            Logger.logWithTag("AiVideoProcessing", "onAiVideoErrorClick")
                            EventLogger.logEvent("video", "a_video_process_fail_click", AnalyticsLogger.debugEnabled)
                            // A null job counts as inactive because of != true, so the resume runs
                            // only when neither job is running.
                            if (AiVideoProcessingHelper.jobHolder?.isActive != true &&
                                AiVideoProcessingHelper.currentJob?.isActive != true
                            ) {
                                // Storing the new job means later clicks see it as active and
                                // launch nothing more.
                                AiVideoProcessingHelper.jobHolder =
                                    AiVideoProcessingHelper.scope.launch(
                                        block = ResumeFailSuspend()
                                    )
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
