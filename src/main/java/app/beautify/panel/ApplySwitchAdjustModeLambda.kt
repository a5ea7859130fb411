package app.beautify.panel

import app.cache.BeautifyStepManager

suspend fun ApplySwitchAdjustModeLambda(
    panel: AutoOrManualBeautifyPanel,
    isAuto: Boolean,
    onComplete: (BeautifyStepManager.Step) -> Unit,
) {
    panel.setLoadingVisible(true)
    // With no face box, -1 is passed as the face id.
    val faceId = panel.faceBoxView?.selectedFaceId ?: -1
    val step = panel.photoEditor.retouchManager
        .autoBeautifyStep(faceId, isAuto)
    onComplete(step)
}
