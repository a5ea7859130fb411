package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import app.photo.crop.AdjustAdapter

/** A tapped adjust item of the result editor: the slider shows its range and its stored value. */
class AdjustItemClick(private val activity: ResultEditActivity) : AdjustAdapter.AdjustListener {
    override fun onAdjustChanged(adjustType: Int, progress: Int) {
        activity.showSeekBar(adjustType, true)
        activity.progressSeekBarView?.setProgress(progress)
    }

    override fun onProgressChanged(progress: Int) {
        activity.progressSeekBarView?.setProgress(progress)
    }
}
