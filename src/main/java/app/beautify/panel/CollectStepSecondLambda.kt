/*
 * Mirrors each non-null snapshot from the second step flow onto the seek bar. Type 6 reads the
 * skin map to drive the trial view and the seek bar. Every other type rebuilds
 * faceState.pendingLevels from the auto apply map before the seek bar is set.
 */
package app.beautify.panel

import android.view.View
import app.beautify.model.BeautifySnapshot
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.prefs.PhotoPrefRepository
import beautify.TrialStatusAction
import app.effects.gradient.GradientAction
import app.effects.gradient.GradientCallback
import kotlinx.coroutines.flow.collect

suspend fun CollectStepSecondLambda(panel: AutoOrManualBeautifyPanel) {
    panel.photoEditor.retouchManager.stateFlows.secondStepFlow.collect { snapshot ->
        if (snapshot == null) return@collect
        if (panel.panelType == 6) {
            // A snapshot of another subtype yields an empty map, so the trial view hides and any
            // non-zero faceIndex reads 0.
            val map = (snapshot as? BeautifySnapshot.SkinSnapshot)?.skinMap
                ?: emptyMap()
            val context = panel.context2
            val isVip = ProductCatalog.isValidType(
                IapRepo.getInstance(context).getPurchaseType()
            )
            // 初始化免费体验次数状态
            if (!isVip && map.getOrDefault(2, 0) > 0) {
                panel.showSeekBarIfHidden(panel)
                panel.views.freeTrailStatus.apply {
                    TaskPoster.post(TrialStatusAction(0))
                    TaskPoster.post(GradientAction(1))
                    TaskPoster.post(GradientCallback(1))
                    val photoPref = PhotoPrefRepository.getInstance(context)
                    val trail = photoPref.beautifyFreeTrial
                    this.setRemainingTrials(trail?.skinTanCount ?: 0)
                }
            } else {
                panel.views.freeTrailStatus.visibility = View.GONE
            }
            // faceIndex 0 always sets progress 50, ignoring the map.
            if (panel.faceIndex == 0) {
                panel.views.stepSeekBar.setProgress(50)
            } else {
                val step = map[panel.faceIndex] ?: 0
                panel.views.stepSeekBar.setProgress(step)
            }
        } else {
            val faceId = panel.faceBoxView?.selectedFaceId ?: -1
            val adjustMap = (snapshot as? BeautifySnapshot.AutoSnapshot)?.applyMap
            val map = adjustMap ?: emptyMap()
            val pendingLevels = panel.faceState.pendingLevels
            val levelType = panel.panelType
            // Cleared first so faces missing from the snapshot or at level 0 lose stale entries:
            // with applyMap {1 → {panelType → 3}, 2 → {panelType → 0}}, only 1 → 3 remains.
            pendingLevels.clear()
            for ((id, levels) in map) {
                val pos = levels[levelType] ?: 0
                if (pos > 0) {
                    pendingLevels[id] = pos
                }
            }
            // The selected face, or -1 without a face box, reads 0 when it has no positive level.
            val thisPos = pendingLevels[faceId] ?: 0
            panel.views.stepSeekBar.setProgress(thisPos)
        }
    }
}
