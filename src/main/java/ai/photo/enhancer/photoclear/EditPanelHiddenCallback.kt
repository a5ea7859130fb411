package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import editor.step.StepType

/** After the panel slid away: hides the views of the tool [mode] that was open. */
class EditPanelHiddenCallback(private val activity: ResultEditActivity, private val mode: StepType) : AnimationEndCallback {
    override fun invoke() = activity.hideEditPanel(mode)
}
