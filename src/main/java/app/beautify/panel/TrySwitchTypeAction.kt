/*
 * Reacts to a type switch and ignores the history entry it receives. Unless skipSelection is set,
 * it moves the seek bar for the selected face. In auto mode it queues an action on that face's
 * rect. If the face view is visible but not selected, it selects the face tab.
 */
package app.beautify.panel

import app.beautify.panel.BaseEditPanel as ViewUtils
import android.view.View
import edit.EditHistory
import face.FaceRects

class TrySwitchTypeAction(
    private val  panel: AutoOrManualBeautifyPanel,
    private val type: Int,
    private val skipSelection: Boolean
) : (EditHistory.Entry?) -> Unit {
    override fun invoke(step: EditHistory.Entry?) {
        ViewUtils.log("setSwitchSelect trySwitchToType: $type")
        if (skipSelection) return
        val id = panel.faceBoxView?.selectedFaceId ?: -1
        if (id != -1) {
            val levels = panel.faceState
            // A face already enabled keeps its stored level, or 50 if none is stored. A face seen
            // for the first time is enabled and seeks to 50 with the flag set to true.
            if (levels.enabledFaces.contains(id)) {
                val level = levels.pendingLevels[id] ?: 50
                panel.seekTo(level, false)
            } else {
                levels.enabledFaces.add(id)
                panel.seekTo(50, true)
            }

        }

        if (panel.isAutoMode()) {
            val faces = panel.faceList
            val faceId = panel.selectedFaceId
            val pair = FaceRects.findFaceRect(faceId, faces)
            // No action is queued when the selected face has no rect.
            if (pair != null) {
                panel.queueFaceAction(pair.second, true)
            }
        }

        val views = panel.views
        val vFace = views.vFace
        if (vFace.visibility == View.VISIBLE && !panel.views.vFace.isSelected) {
            panel.getController().selectFaceTab()
        }

    }
}
