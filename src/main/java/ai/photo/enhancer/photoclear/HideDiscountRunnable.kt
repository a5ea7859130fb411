package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.view.View

/** Ends the discount badge's show: the pro tag takes its place again. */
class HideDiscountRunnable(private val activity: ResultEditActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.proDiscountImage?.visibility = View.GONE
        activity.proTagView?.visibility = View.VISIBLE
    }
}
