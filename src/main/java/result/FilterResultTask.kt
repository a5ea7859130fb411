package result

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.view.View

/** Posted 5 seconds after the filter result's guide appears (DeferredAction kind 3): hides it. */
class FilterResultTask(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        (target as FilterResultActivity).findGuideView()?.visibility = View.GONE
    }
}
