/*
 * Handles a face selection. It logs, applies the face, and in auto mode queues an action on the
 * face's rect. It then moves the seek bar to the level stored for selectedId.
 */
package app.beautify.panel

import app.beautify.panel.BaseEditPanel as ViewUtils
import android.graphics.RectF

internal class OnFaceSelectedLambda(
    private val panel: AutoOrManualBeautifyPanel,
    private val faceId: Int,
    private val faceRect: RectF,
    private val selectedId: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        ViewUtils.log("AutoOrManualBeautifyPanel, onFaceSelected: faceId=$faceId")
        panel.applyFace(faceId)
        if (panel.isAutoMode()) {
            panel.queueFaceAction(faceRect, true)
        }
        // For edit type 8, the face state is awaited for faceId before any level is read.
        if (panel.editType == 8) {
            panel.faceState.awaitFaceEnabled(faceId)
        }
        // A missing level defaults to 50, and the id is marked enabled before seeking.
        val level = panel.faceState.levelOrDefault(selectedId, 50)
        panel.faceState.enabledFaces.add(selectedId)
        panel.seekTo(level, true)
    }
}
