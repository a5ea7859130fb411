/*
 * Reacts to a stencil being picked on the portrait result screen by changing state on the hosting
 * activity. A stencil that needs confirmation is logged, stored as the pending stencil and sent to
 * the save dialog, straight through a permission check when no ad applies and it lacks multiple
 * faces. Any other stencil clears the pending one, becomes current and previews its result file if
 * a path exists.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import android.view.View
import app.avatar.repo.AdConfigHelper
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import stencil.StencilIconModel
import styles.styleName

class StencilSelectHandler(@JvmField val activity: AiPortraitResultActivity) {
    
    fun handleStencilModel(stencilIconModel: StencilIconModel) {
        with(activity) {
            // Both branches start with the bottom bar and back button hidden.
            bottomBarController.visible = false
            backButton?.visibility = View.GONE
            val forceConfirm = stencilIconModel.needsConfirm
            val selectedStencil = stencilIconModel.stencil

            when (forceConfirm) {
                true -> {
                    // Four face-view events: overall, by style, by tag, and by tag plus style.
                    AnalyticsLogger.logFaceView("a_face_view_temp_all_all")
                    AnalyticsLogger.logFaceView("a_face_view_temp_all_" + selectedStencil.styleName())
                    AnalyticsLogger.logFaceView("a_face_view_temp_" + selectedStencil.stencilTagName + "_all")
                    AnalyticsLogger.logFaceView("a_face_view_temp_" + selectedStencil.stencilTagName + "_" + selectedStencil.styleName())
                    activity.processingStencil = selectedStencil
                    AdConfigHelper.preload()
                    // This shortcut opens the save dialog without setting isProcessing.
                    if (!AdConfigHelper.shouldShowAd(activity) && !selectedStencil.hasMultipleFaces) {
                        AiPortraitResultActivity.runWithPermission(activity) {
                            activity.showSaveDialog(false)
                        }
                        return
                    }
                    // 已有弹窗在显示时不再重复弹出
                    if (progressDialog?.isShowing == true) {
                        dismissEditor(false)
                        return
                    }
                    activity.isProcessing = true

                    activity.showSaveDialog(false)
                }
                else -> {
                    activity.processingStencil = null
                    retryButton?.isEnabled = true
                    activity.setStencil(selectedStencil)
                    // Null when there is no portrait model or no file for this stencil, which the
                    // null check below handles.
                    activity.resultPath = activity.portraitModel?.getEditedOrResultFilePath(selectedStencil)
                    // iap校验
                    if (!activity.isFreeMode() && !ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) {
                        // Outside free mode without a valid purchase type, watermarked stencils
                        // hide the back button and others show the back bar and undo button.
                        if (watermarkedPaths.contains(selectedStencil.stencilId)) {
                            activity.hideBackButton()
                        } else {
                            activity.hideBackBar = false
                            undoButton?.visibility = View.VISIBLE
                        }
                    }
                    val path = activity.resultPath
                    if (path != null) {
                        activity.showPreview(path, false)
                        activity.isProcessing = false
                        showSaveButton(false)
                    } else {
                        // With no file yet, the save button is hidden and the screen stays in
                        // processing state.
                        saveButton?.visibility = View.GONE
                        activity.isProcessing = true
                    }
                }
            }
        }
    }
}
