/*
 * A function object that dispatches on type. Each branch casts target and argument to the kinds it
 * expects and runs one UI reaction: opening purchase, handling a job's end, confirming a change
 * dialog, updating face tags, leaving the restore result screen, or submitting a photo list. A
 * mismatched pairing throws ClassCastException, and any type outside 0 to 5 falls to the photo
 * list branch.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.animation.ValueAnimator
import android.view.View
import app.album.ui.PhotoListCallback
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.photo.actions.ResultInitAction
import app.photo.ui2.FaceFragment
import app.restore.result2.RestoreResultBanner
import app.result.ui.ResultDialog
import app.photo.PhotoListState
import app.model.StencilModel
import app.stencil.StencilTagModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.upload.AiVideoProcessingHelper
import kotlin.math.absoluteValue

class UiActionHandler(val target: Any, val type: Int): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                p1 as View
                val activity = target as PhotoEditActivity
                // Opens the purchase screen with the edit activity's process type; the View
                // argument is only checked by the cast.
                IapActivity.start(activity, 51, 0, 31, activity.processType, null)
            }
            1 -> {
                var p1 = p1 as Throwable?
                AiVideoProcessingHelper.scope.launch(
                    Dispatchers.Main.immediate,
                    block = app.upload.RefreshProcessingSuspend()
                )
                // Target is a Job. The refresh is launched on the main dispatcher first, then the
                // log records whether the job was cancelled and the error message, which is null
                // when no Throwable is passed.
                AiVideoProcessingHelper.log("running job complete ,reason info: isCancel:${(target as Job).isCancelled}, errorMsg:${p1?.message}")
            }
            2 -> Unit
            3 -> {
                p1 as View
                var dialog = target as ResultDialog
                var context = dialog.callback.activity

                val log = "a_view_change_confirm_proceed_${ProcessTypes.getProcessTag(context.processType)}"
                EventLogger.logSelectContent("view", log, AnalyticsLogger)
                EventLogger.logSelectContent("view", "a_view_change_confirm_proceed_all", AnalyticsLogger)
                context.openPhotoList()
                // The confirmed flag is cleared before dismiss, after both the process-specific
                // and the overall event are logged.
                dialog.confirmed = false
                dialog.dismiss()
            }
            4 -> {
                var p1 = p1 as Map<StencilTagModel, List<StencilModel>>
                val fragment = target as FaceFragment
                // The placeholder flag is set before the tags are updated.
                fragment.showPlaceholder = true
                fragment.updateFaceTags(p1)
            }
            5 -> {
                p1 as View
                var itemView = target as RestoreResultBanner
                var c = itemView.listener
                var comp = c.activity
                RestoreResultActivity.trackViewEvent("backpop_exit")
                val overlay = comp.overlay
                overlay.host.remove(overlay)
                // Both overlays are removed from their hosts, and the animator's update listeners
                // are dropped before cancel, all before the activity finishes and the banner
                // closes.
                val animatedOverlay = comp.animatedOverlay
                val animator: ValueAnimator = animatedOverlay.animator
                animator.removeAllUpdateListeners()
                animator.cancel()
                animatedOverlay.host.remove(animatedOverlay)
                comp.finish()
                itemView.dismiss()
            }
            else -> {
                var p1 = p1 as PhotoListState
                var shouldSkipDiff = p1.shouldSkipDiffCalculate
                var fragment = target as ImageListFragment
                var data = p1.dataList
                // 跳过差异计算或数量变化过大时，先清空列表
                if (shouldSkipDiff || ((data.size - (fragment.photoAdapter?.itemCount ?: 0)).absoluteValue > 100)) {
                    fragment.photoAdapter?.submitList(null, { ResultInitAction(3)() })
                }
                fragment.photoAdapter?.submitList(data, PhotoListCallback
                    (fragment, p1))
            }
        }
    }
}
