/*
 * Adapts a (progress, BarParams) function call into an OnProgressChangeListener call, passing the
 * bar's maxProgress first and the current progress second.
 */
package ui.bridge

import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar

class ProgressListener(
    val listener: DecoratedCenterSeekBar.OnProgressChangeListener
) : Function2<Int, DecoratedCenterSeekBar.BarParams, Unit> {
    override fun invoke(progress: Int, barParams: DecoratedCenterSeekBar.BarParams) {
        val min = barParams.minProgress
        val max = barParams.maxProgress
        listener.onProgressChanged(max, progress)
    }
}
