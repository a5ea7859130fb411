/*
 * Saves the edited photo and closes the edit screen with a result. It saves to a cropped path
 * through the editor and finishes with 501 on failure. On success, it logs export events. For
 * users without a valid purchase type, it also scans the edit history to mark two tracked beautify
 * features as used. It then either opens the share-result screen or returns the file path with
 * result 500. Any throwable resets the saving and loading state, then rethrows a cancellation or
 * finishes with 501.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.content.Intent
import app.analytics.EventLogger
import app.beautify.model.BeautifyApplyStepOptions
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.photo.files.ImageFileUtils
import app.prefs.PhotoPrefRepository
import editor.action.BitmapStepProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import log.LogUtil
import state.AppState

internal suspend fun saveFileCoroutine(scope: CoroutineScope, t: PhotoEditActivity) {
    try {
        // Returns without touching the activity if the scope is already cancelled. An empty source
        // path also means there is nothing to save.
        if (!scope.isActive) return
        if (t.sourcePath.length == 0) return
        if (t.shouldShowSavingLoading()) {
            // 0 is View.VISIBLE, and 8 below is View.GONE, which hides the loading view once the
            // save returns.
            t.loadingView?.visibility = 0
        }
        val u0 = ImageFileUtils.getCroppedPath(t, t.sourcePath)
        val result: BitmapStepProvider.SaveResult = t.photoEditor.saveAsFile(u0, null) as BitmapStepProvider.SaveResult
        t.loadingView?.visibility = 8
        run saving@{
            // A success whose file is missing on disk is treated as a failure.
            if (result !is BitmapStepProvider.SaveResult.Success || !result.file.exists()) {
                // Leaving the labelled block still reaches finish below, so a failed save closes
                // the screen with 501.
                t.setResult(501)
                return@saving
            }
            EventLogger.logExport("airetouch")
            EventLogger.logEvent("process_done")

            val hasValidAd =
                ProductCatalog.isValidType(IapRepo.getInstance(t).purchaseType)
            if (!hasValidAd) {
                val lastIndex: Int = t.photoEditor.editorCore.editHistory.getCursor()
                var hasApplyId = false
                var hasFaceId = false

                // Looks through the steps of the current edit type for the tracked beautify options
                if (lastIndex >= 0) {
                    var collectIndex = 0
                    // Each step can set at most one flag because of the else-if. The loop ends
                    // early once both flags are found.
                    while (!hasApplyId || !hasFaceId) {
                        val beautifySelectOptions =
                            t.photoEditor.editorCore.editHistory.getStep(collectIndex)?.extras?.get("kbh") as? BeautifyApplyStepOptions
                        val editType =
                            t.photoEditor.editorCore.editHistory.getStep(collectIndex)?.extras?.get("edi_t") as? String

                        if (beautifySelectOptions != null && editType == t.currentEditType) {
                            if (!hasApplyId && beautifySelectOptions.applyIdSet.contains(7)) {
                                hasApplyId = true
                            } else if (!hasFaceId && beautifySelectOptions.applySkinSet.contains(2)) {
                                hasFaceId = true
                            }
                        }

                        // The check comes after the step is examined, so the cursor step itself is
                        // included. For example, cursor 2 scans steps 0, 1 and 2.
                        if (collectIndex == lastIndex) break
                        collectIndex++
                    }
                }
                if (hasApplyId) {
                    PhotoPrefRepository.getInstance(t).markApplyIdUsed()
                }
                if (hasFaceId) {
                    PhotoPrefRepository.getInstance(t).markFaceIdUsed()
                }

            }

            // This path returns without finishing the activity, so it resets the saving and
            // loading state itself.
            if (t.shouldOpenShareResult()) {
                PhotoPrefRepository.getInstance(t).saveFeatureCode(14731230)
                NewResultShareActivity.start(t, "", result.file.path, 511, t.shareSource(), null)
                t.isSaving = false
                t.loadingState = PhotoEditActivity.LoadingState.IDLE
                return
            }
            val intent = Intent().apply {
                putExtra("ed_rpefp", result.file.path)

                if (!t.editItemId.isNullOrEmpty()) {
                    putExtra("ei_id", t.editItemId)
                }
            }
            AppState.hasNewEditResult = true
            t.setResult(500, intent)
        }
        // Reached after a failed save and after a successful save that does not open the share
        // screen.
        t.finish()
    } catch (th2: Throwable) {
        LogUtil.logError("peasf", th2)
        t.loadingView?.visibility = 8
        t.isSaving = false
        t.loadingState = PhotoEditActivity.LoadingState.IDLE
        // Cancellation is rethrown after the cleanup so the coroutine still ends as cancelled.
        // Other errors close the screen with 501.
        if (th2 is CancellationException) throw th2
        t.setResult(501)
        t.finish()
    }
}
