/*
 * Stops an AutoOrManualBeautifyPanel as a suspend lambda. Without immediate, it cancels the edit
 * and then pauses and stops the panel. With immediate, it confirms the current edit through
 * retouchController when the editor can edit, then pauses and stops. For users without a valid
 * purchase type, it also schedules a dialog showing the free uses left for tools 6 and 7.
 */
package app.beautify.panel

import ai.photo.enhancer.photoclear.R

import app.iap.IapRepo
import app.iap.ProductCatalog
import app.prefs.PhotoPrefRepository as PhotoPrefs
import app.util.ImageLoader

class RequestStopLambda(
    private val panel: AutoOrManualBeautifyPanel,
    private val immediate: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (!immediate) {
            panel.photoEditor.cancelEdit()
            panel.onPanelPause()
            panel.onPanelStop()
            return
        }

        val options = panel.photoEditor.retouchManager.currentEditSummary()
        if (panel.photoEditor.canEdit()) {
            panel.retouchController.onConfirmTool(panel.panelType, panel.faceIndex, options.isAdjusted, options.isManual)
            panel.retouchController.onAutoConfirm(options.beautyTypes, options.isAdjusted)
            panel.retouchController.onConfirm()
        }

        panel.onPanelPause()
        panel.onPanelStop()

        val ctx = panel.context
        if (!ProductCatalog.isValidType(IapRepo.getInstance(ctx).purchaseType) &&
            ImageLoader.isContextAlive(ctx)
        ) {
            // Remaining free uses of tools 6 and 7; stays -1 when no hint is shown
            var faceIndex = -1

            val p = panel.panelType
            if (p != 6) {
                if (p == 7) {
                    val trialInfo = if (options.beautyTypes.contains(7)) {
                        PhotoPrefs.getInstance(ctx).beautifyFreeTrial?.darkCirclesCount ?: 0
                    } else {
                        0
                    }
                    // For example, darkCirclesCount 3 gives 2, a count of 1 gives 0, and a missing
                    // trial gives -1, which shows nothing.
                    faceIndex = trialInfo - 1
                }
            } else {
                // Tool 6 counts only when skin type 2 is selected, and it reads the trial from
                // panel.settings.
                if (options.skinTypes.contains(2)) {
                    val skinTanCount = panel.settings.beautifyFreeTrial?.skinTanCount ?: 0
                    faceIndex = skinTanCount - 1
                }
            }

            // Copied to a val so the coroutine keeps this value; 0 picks the one-time message, and
            // anything above 0 picks the count message.
            val remaining = faceIndex
            if (remaining >= 0) {
                panel.launch {
                    // The delay is cancellable, so cancelling the panel's scope within 300 ms
                    // drops the dialog.
                    kotlinx.coroutines.delay(300L)
                    val msg = if (remaining > 0) {
                        ctx.getString(R.string.message_times_left, remaining.toString())
                    } else {
                        ctx.getString(R.string.message_1_time_left)
                    }
                    panel.panelCallback.showDialog(msg)
                }
            }
        }
    }
}
