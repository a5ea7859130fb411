package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import editor.step.StepType
import kotlinx.coroutines.launch

/** Posted once the panel is shown: opens the tool [mode] on the editor, fits the bar to it and tells [callback]. */
class OpenEditPanelRunnable(
    private val kind: Int,
    private val mode: StepType,
    private val activity: ResultEditActivity,
    private val flag: Boolean?,
    private val callback: EditPanelCallback?
) : Runnable {
    override fun run() {
        activity.updateToolbar(mode)
        activity.selectCropOption(mode)
        activity.launch {
            activity.editor.setEditType(mode, null)
            callback?.onPanelOpened()
        }
    }
}
