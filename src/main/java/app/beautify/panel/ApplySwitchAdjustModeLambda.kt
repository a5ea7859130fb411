/*
 * Shows loading, switches the selected face's auto/manual mode in the retouch manager, and hands
 * the resulting history entry to onComplete.
 */
package app.beautify.panel

import edit.EditHistory

suspend fun ApplySwitchAdjustModeLambda(
    panel: AutoOrManualBeautifyPanel,
    isAuto: Boolean,
    onComplete: (EditHistory.Entry?) -> Unit,
) {
    panel.setLoadingVisible(true)
    val faceId = panel.faceBoxView?.selectedFaceId ?: -1
    val step = panel.photoEditor.retouchManager
        .applySwitchMode(faceId, isAuto)
    onComplete(step)
}
