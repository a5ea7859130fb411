/*
 * Mirrors each step state from the retouch manager's step flow onto the panel. Undo and redo tints
 * follow canUndo and canRedo, and the apply button's tint depends on panelType. For panelType 7
 * the free-trial status view is also shown or hidden. collect suspends until the flow ends or the
 * coroutine is cancelled.
 */
package app.beautify.panel

import android.view.View
import beautify.TrialStatusAction
import app.effects.gradient.GradientAction
import app.effects.gradient.GradientCallback
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.prefs.PhotoPrefRepository
import kotlinx.coroutines.flow.collect

suspend fun CollectStepLambda(panel: AutoOrManualBeautifyPanel) {
    panel.photoEditor.retouchManager.stateFlows.stepFlow.collect { state ->
        state.apply {
            panel.views.undoButton.setTintEnabled(canUndo)
            panel.views.redoButton.setTintEnabled(canRedo)
            // Type 6 ties apply to face selection, not history: faceIndex 0 leaves it untinted
            // even when canUndo is true.
            if (panel.panelType == 6) {
                panel.views.applyButton.setTintEnabled(
                    panel.faceIndex != 0
                )
            } else if (panel.panelType != 7) {
                panel.views.applyButton.setTintEnabled(canUndo)
            } else {
                if (canUndo) {
                    val context = panel.context2
                    // 初始化免费体验次数状态
                    val isVip = ProductCatalog.isValidType(
                        IapRepo.getInstance(context).getPurchaseType()
                    )
                    // Only non-VIP users with something to undo see the trial counter; otherwise
                    // the view is set to GONE.
                    if (!isVip) {
                        panel.showSeekBarIfHidden(panel)
                        panel.views.freeTrailStatus.apply {
                            TaskPoster.post(TrialStatusAction(0))
                            TaskPoster.post(GradientAction(1))
                            TaskPoster.post(GradientCallback(1))

                            val photoPref =
                                PhotoPrefRepository.getInstance(context)
                            val trail = photoPref.beautifyFreeTrial
                            // A missing free-trial record shows 0 remaining trials.
                            this.setRemainingTrials(trail?.darkCirclesCount ?: 0)
                        }
                    } else {
                        panel.views.freeTrailStatus.visibility = View.GONE
                    }
                } else {
                    panel.views.freeTrailStatus.visibility = View.GONE
                }
                panel.views.applyButton.setTintEnabled(canUndo)
            }
        }
    }
}
