package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultAShowActivity

/**
 * Seek bar listener for the enhancement strength slider.
 *
 * On progress change it stores the value for the current key and applies
 * it as strength (0..1) to the compare view; when tracking stops it logs
 * the final progress.
 */
class SeekBarListener(
    val activity: ResultAShowActivity
) : DecoratedCenterSeekBar.OnProgressChangeListener {

    override fun onStartTracking(
        seekBar: Int,
        displayProgress: Int
    ) {
    }

    override fun onStopTracking() {
        val seekBar = activity.seekBar
        val progress = seekBar?.currentProgress
        if (progress != null) {
            val logValue = progress.toInt()
            activity.logSlideClick(logValue)
        }
    }

    override fun onProgressChanged(
        seekBar: Int,
        progress: Int
    ) {
        // The progress is cached even when no compare view exists, so the value is kept for the
        // current key.
        activity.progressCache.put(activity.getProgressKey(), progress)

        val compareView = activity.compareView
        if (compareView == null) {

            return
        }

        // Maps the 0..100 slider range onto 0..1; for example, 75 gives 0.75.
        val strength = progress / 100.0f
        val view = (compareView as? ai.photo.enhancer.photoclear.newprogress.d_result.NewResultPhotoCompareView)?.imageView
        view?.enhanceStrength = strength
    }
}
