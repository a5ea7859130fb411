/*
 * When the editor can edit, reports auto-confirm with the apply id set and keepSelection, then
 * confirms. The tracker is reset whenever keepSelection is false, whether or not editing was
 * possible.
 */
package app.beautify.panel

import app.beautify.model.BeautifyApplyStepOptions

internal class RequestStopCollectLambda(
    private val panel: AutoBeautifyPanel,
    private val keepSelection: Boolean,
    private val faceSet: BeautifyApplyStepOptions,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (panel.photoEditor.canEdit()) {
            panel.getTracker().onAutoConfirm(faceSet.applyIdSet, keepSelection)
            panel.getTracker().onConfirm()
        }

        if (!keepSelection) {
            panel.getTracker().reset()
        }
    }
}
