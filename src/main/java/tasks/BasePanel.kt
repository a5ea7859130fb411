package tasks

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity

/**
 * Posted on the result page's compare view once a new result is in place: kind 1 redraws the
 * compare view and the slider group for the new pair.
 */
class BasePanel(val activity: ResultShowBaseActivity, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            activity.updateSeekBar()
            activity.compareView?.invalidate()
        }
    }
}
