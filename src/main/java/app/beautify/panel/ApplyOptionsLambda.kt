/*
 * Applies the current slider level for the panel's edit type through the retouch manager, but
 * first waits for any active update job to finish. Edit type 6 takes its own path, keyed by the
 * panel's face index. Other types send the selected face's level. With forceApply, the stored
 * per-face levels are sent too, each wrapped in a one-entry map from the current type to that
 * level.
 */
package app.beautify.panel

import androidx.collection.ArrayMap
import edit.BeautyOption as OptionLevel

internal class ApplyOptionsLambda(
    private val panel: AutoOrManualBeautifyPanel,
    private val withSkin: Boolean,
    private val forceApply: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Let a running update finish before applying new options
        if (panel.updateJob?.isActive == true) {
            panel.updateJob?.join()
        }
        val editType = panel.editType
        val photoEditor = panel.photoEditor
        val faceState = panel.faceState
        // forceApply picks mode 2 and otherwise mode 0, and the same mode goes to both apply calls
        // below.
        val applyMode = if (forceApply) 2 else 0
        if (editType == 6) {
            val applyId = panel.faceIndex
            val applyLevel = faceState.levelFor(applyId)
            photoEditor.retouchManager.applySkinOption(applyId, applyLevel, withSkin, applyMode)
            return
        }

        val faceBoxView = panel.faceBoxView
        val id = faceBoxView?.selectedFaceId ?: -1
        // With no selected face nothing is applied.
        if (id == -1) return

        // For edit type 8, a face whose enabled flag is not true gets level 0; other faces use
        // their stored level, or 50 when none is stored.
        val levelUnderCursor = if (panel.editType == 8 && faceState.getFaceEnabled(id) != true) 0 else faceState.levelOrDefault(id, 50)
        if (!panel.views.seekBar.isEnabled) return

        // The id is read again here and falls back to 0 instead of -1.
        val faceId = faceBoxView?.selectedFaceId ?: 0

        val currentType = panel.editType

        // Levels of all faces except those still waiting for the teeth check, plus the selected face
        val faceLevels: Map<Int, Int> =
            if (forceApply) {
                val disables = faceState.teethFaces
                val levels = faceState.pendingLevels
                val filtered: Map<Int, Int> = if (disables.isNotEmpty()) {
                    val kept = ArrayMap<Int, Int>()
                    for ((key, value) in levels) {
                        if (!disables.contains(key)) {
                            kept[key] = value
                        }
                    }
                    kept
                } else {
                    levels.toMap()
                }

                // The selected face is added last, so its level replaces any stored one. For
                // example, levels {1:30, 2:70} with teeth face 2, and face 1 selected at 45, give
                // {1:45}.
                filtered + (faceId to levelUnderCursor)
            } else emptyMap()

        val inputEdits = listOf(OptionLevel(currentType, levelUnderCursor))
        // For example, {1:45} with current type 3 becomes {1:{3:45}}; it stays empty when
        // forceApply is false.
        val mappedOptLevels: Map<Int, Map<Int, Int>> = if (faceLevels.isEmpty()) {
            emptyMap()
        } else {
            val byFace = ArrayMap<Int, Map<Int, Int>>()
            for ((key, value) in faceLevels) {
                byFace[key] = mapOf(currentType to value)
            }
            byFace
        }
        photoEditor.retouchManager.applyEditOptions(
            faceId,
            inputEdits,
            mappedOptLevels,
            withSkin,
            applyMode,
        )
    }
}
