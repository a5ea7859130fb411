/*
 * Turns ruler scale updates into editor calls on the crop and edit screens. Each collect suspends
 * for as long as the ruler's scale flow emits, and returns at once when there is no ruler. States
 * without process set are skipped.
 */
package melrono

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import editor.step.StepType

object ScrollRulerCollector {
    suspend fun collect(activity: PhotoCropActivity) {
        val flow = activity.rulerView?.scaleState ?: return
        flow.collect { scaleState ->
            val slider = activity.sliderPanel
            // The slider panel takes precedence: while it is visible, the value goes to setScale
            // whatever the bottom panel shows, and if neither panel is visible the value is
            // dropped.
            if (slider != null && slider.visibility == View.VISIBLE) {
                if (!scaleState.process) return@collect
                scaleState.scale?.let { activity.photoEditor.setScale(it) }
            } else {
                val bottom = activity.bottomPanel
                if (bottom != null && bottom.visibility == View.VISIBLE) {
                    if (!scaleState.process) return@collect
                    val scale = scaleState.scale
                    if (scale != null) {
                        // In the bottom panel, a selected adjust tab routes the value to setAdjust
                        // and otherwise to setRotate; a null scale is ignored.
                        if (activity.adjustTab?.isSelected == true) {
                            activity.photoEditor.setAdjust(scale)
                        } else {
                            activity.photoEditor.setRotate(scale)
                        }
                    }
                }
            }
        }
    }

    /** The editor's ruler: the rotate tab straightens, the perspective tab sets the selected axis. */
    suspend fun collect(activity: PhotoEditActivity) {
        val flow = activity.rulerView?.scaleState ?: return
        flow.collect { scaleState ->
            if (!scaleState.process) return@collect
            val scale = scaleState.scale ?: return@collect
            val editor = activity.photoEditor.editorCore
            if (editor.currentType == StepType.ROTATE) {
                editor.setScale(scale)
            } else if (editor.currentType == StepType.PERSPECTIVE) {
                if (activity.horizontalPerspectiveButton?.isSelected == true) editor.setAdjust(scale) else editor.setRotate(scale)
                // The first argument is true only for a nonzero value: 0f passes false, and 2.5f
                // passes true.
                activity.setApplyState(scale != 0f, false)
            }
        }
    }
}
