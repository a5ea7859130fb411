package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import editor.step.StepType

/** Posted when a transform tab is shown: fits the bar to the tool [mode]. */
class ShowEditOptionRunnable(private val kind: Int, private val activity: ResultEditActivity, private val mode: StepType) : Runnable {
    override fun run() = activity.updateToolbar(mode)
}
