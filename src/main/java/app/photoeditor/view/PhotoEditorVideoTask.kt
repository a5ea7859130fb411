/*
 * Runs one of three actions for the photo editor and HD video flows, picked by the action code.
 * Code 0 restores the static image after an animated overlay. Code 1 checks a chosen video against
 * length and size limits, then either shows a tip dialog or queues the video for HD processing.
 * Other codes reload an HD video controller when a confirm dialog was not confirmed and its mode
 * is not 1. The pro and free analytics for code 1 are sent whichever limit path is taken.
 */
package app.photoeditor.view

import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.PreferenceKeys
import app.dialog2.ConfirmDialog
import app.dialog2.HdVideoTipDialog.HdVideoTipLauncher
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.media.model.TransformMediaModel
import app.gartavo.HdVideoController
import app.gartavo.HdVideoResultController
import app.gartavo.VideoFixTaskProcess
import app.prefs.PhotoPrefRepository
import app.util.ViewUtils
import com.lanbetec.photoeditor.view.PhotoEditorView

class PhotoEditorVideoTask(
    private val action: Int,
    private val target: Any?,
    private val argument: Any?
) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> {
                val photoEditorView = target as PhotoEditorView
                ViewUtils.showView(photoEditorView.IMGView)
                photoEditorView.removeView(argument as AnimatedBitmapView)
                photoEditorView.imageView.setAlpha(1.0f)
                photoEditorView.textStickerView.setAlpha(1.0f)
            }
            1 -> {
                val hdVideoResultController = target as HdVideoResultController
                val transformMediaModel = argument as TransformMediaModel
                // 1: video too long, 2: file too large, 0: can be processed
                val limitType = if (transformMediaModel.duration > 60000L) {
                    1
                } else if (transformMediaModel.size > 62914560L) {
                    2
                } else {
                    0
                }
                val fragmentActivity: FragmentActivity = hdVideoResultController.activity
                if (limitType == 1) {
                    hdVideoResultController.resetState()
                    HdVideoTipLauncher.show(1, fragmentActivity, true)
                } else if (limitType != 2) {
                    val videoFixTaskProcess = VideoFixTaskProcess.instance
                    // Before queuing, the process's not-shown task is cleared, the current fix id
                    // is set to -1, and the beautify count is zeroed both in the view model and in
                    // the pi_vfbc preference, so the new task starts from a zero count.
                    videoFixTaskProcess.trySetTaskNotShow(null)
                    hdVideoResultController.viewModel.setCurrentVideoFixId(-1L)
                    val photoPrefRepository: PhotoPrefRepository = hdVideoResultController.viewModel
                    photoPrefRepository.videoFixBeautifyCount = 0
                    PreferenceKeys.putInt(PreferenceKeys.getInstance(photoPrefRepository.appContext), "pi_vfbc", 0)
                    videoFixTaskProcess.enqueueMedia(transformMediaModel, true)
                    // The controller's state, dialog and holder are updated only after the media
                    // has been queued.
                    hdVideoResultController.state = 1
                    hdVideoResultController.showDialog(1, true)
                    hdVideoResultController.holder.refresh()
                } else {
                    hdVideoResultController.resetState()
                    HdVideoTipLauncher.show(2, fragmentActivity, true)
                }
                val itemId = "a_video_view_HD_start_" +
                    if (ProductCatalog.isPro(IapRepo.getPurchaseInfo(fragmentActivity).purchaseState)) "pro" else "free"
                EventLogger.logEvent("video", itemId, AnalyticsLogger.debugEnabled)
                EventLogger.logEvent("video", "a_video_view_HD_start_all", AnalyticsLogger.debugEnabled)
            }
            else -> {
                val confirmDialog = target as ConfirmDialog
                // Returns early when the dialog was confirmed or its mode is 1, so only an
                // unconfirmed dialog in another mode triggers resetAndReload.
                if (confirmDialog.confirmed || confirmDialog.mode == 1) {
                    return
                }
                (argument as HdVideoController).resetAndReload()
            }
        }
    }
}
