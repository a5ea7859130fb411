/*
 * Routes slider moves to the editor's current tool. In LOOKUP mode the filter adapter gets the
 * value as a fraction, and in ADJUST mode the selected adjust item takes the raw value. Other
 * modes, a missing adapter or no selected item leave it unused.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import editor.step.StepType

/** The slider of the open tool: a filter's intensity, or the picked adjust item's value. */
class SeekBarProgressListener(private val activity: ResultEditActivity) : DecoratedCenterSeekBar.OnProgressChangeListener {
    override fun onStartTracking(width: Int, allProgress: Int) {}

    override fun onStopTracking() {}

    override fun onProgressChanged(allProgress: Int, currentProgress: Int) {
        when (activity.editor.currentType) {
            // A progress of 75 gives an intensity of 0.75.
            StepType.LOOKUP -> activity.filterAdapter?.setIntensity(currentProgress / 100f)
            StepType.ADJUST -> activity.ratioAdapter?.items?.firstOrNull { it.isSelected }?.progress = currentProgress
            else -> {}
        }
    }
}
