/*
 * Handles the result dialog's buttons for the filter result activity. Save, share and retake each
 * first let StencilConfigHelper show a stencil; when it does, the dialog is dismissed and the
 * action stops. The shared isGoogleSignInCanceled flag is set by retake and passed to the share
 * action, and onCheckedChanged reads it and then clears it.
 */
package ai.photo.enhancer.photoclear.filters.result

import app.result.ui.StencilResultDialog
import app.helper.StencilConfigHelper
import app.device.NetworkUtils
import app.device.postOnMainDelayed
import app.iap.callbacks.TaskDispatchRunnable
import share.ShareAction
import kotlin.jvm.internal.Ref
import provider.AdManager

/**
 * 结果弹窗按钮点击事件处理
 *
 * @param activity 滤镜结果 Activity
 */
class FilterResultDialogListener(
    private val activity: FilterResultActivity,
    private val isGoogleSignInCanceled: Ref.BooleanRef
) : StencilResultDialog.StencilActionListener {

    override fun onCheckedChanged(isChecked: Boolean) {
        // When the flag is set and the box is unchecked, any pending restore data becomes the
        // restore data. Otherwise the pending data is dropped and the stored cover is marked
        // again.
        if (isGoogleSignInCanceled.element && !isChecked) {
            val pending = activity.pendingRestoreData
            if (pending != null) activity.restoreData = pending
            activity.pendingRestoreData = null
        } else {
            activity.pendingRestoreData = null
            val data = activity.restoreData
            if (data != null) {
                activity.coverManager?.markSelectedCover(data.coverId)
            }
        }
        isGoogleSignInCanceled.element = false
    }

    override fun onSave() {
        if (StencilConfigHelper.showStencilIfEligible(activity)) {
            activity.stencilDialog?.dismiss()
            return
        }
        activity.startIap(39, 1006, 26)
    }

    override fun onShare() {
        if (StencilConfigHelper.showStencilIfEligible(activity)) {
            activity.stencilDialog?.dismiss()
            return
        }
        val doShare = ShareAction(activity, isGoogleSignInCanceled)
        activity.runAdAction(32, doShare)
    }

    override fun onRetake() {
        if (StencilConfigHelper.showStencilIfEligible(activity)) {
            activity.stencilDialog?.dismiss()
            return
        }
        isGoogleSignInCanceled.element = true
        activity.dimissAdPending = true
        // With an ad ready, the retry starts now and a dispatch task follows one second later.
        // When offline, an error shows and the pending flag is cleared; otherwise the dialog shows
        // processing and a countdown starts.
        if (AdManager.isAdReady()) {
            activity.retryEnhance(null)
            postOnMainDelayed(TaskDispatchRunnable(activity, 1), 1000)
        } else if (!NetworkUtils.isNetworkConnected(activity)) {
            // 如果没有网络提示没网
            activity.showErrorDialog(0, 0)
            activity.dimissAdPending = false
        } else {
            activity.stencilDialog?.showProcessingState()
            activity.startCountdown(fromRetry = false)
        }
    }

    override fun onBack() {
        if (activity.isFromExit) {
            activity.openMainPage()
        }
    }
}
