package resultc

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity

/** Posted on the compare view after an edited picture came back: shows the new pair. */
class RefreshCompareRunnable(private val activity: ResultCShowActivity, private val id: Int) : Runnable {
    override fun run() {
        activity.updateSeekBar()
        activity.compareView?.invalidate()
    }
}
