/*
 * Connects the result seek bar to the activity. Each progress change records the value for the
 * current type and sets the compare view's enhance strength, and stopping a drag logs the final
 * progress.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity

class ResultSeekBarListener(
    val activity: ResultCShowActivity
) : DecoratedCenterSeekBar.OnProgressChangeListener {
    override fun onStartTracking(p1: Int, p2: Int) {
    }

    override fun onStopTracking() {
        // Nothing is logged when the seek bar or its current progress is null.
        activity.seekBar?.let {
            it.currentProgress?.let { v ->
                activity.logSlideClick(v.toInt())
            }
        }
    }

    override fun onProgressChanged(p1: Int, p2: Int) {
        // p2 is a percentage scaled to a 0–1 strength, so 75 becomes 0.75. A compare view of any
        // other class is left unchanged.
        activity.resultSeekBarValueText[activity.getCurrentType()] = p2
        activity.compareView?.let {
            (it as? ai.photo.enhancer.photoclear.newprogress.d_result.NewResultPhotoCompareView)?.imageView?.enhanceStrength = p2 / 100f
        }
    }
}
