/*
 * Keeps the filter strip's two edge shades in step with where the strip can still scroll, checked
 * after every scroll.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The filter strip's edge shades show only where the strip can still scroll. */
class FilterScrollListener(
    private val activity: ResultEditActivity,
    private val endDirection: Int,
    private val startDirection: Int
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // canScrollHorizontally takes a sign, negative for left and positive for right, so the
        // directions passed in decide which shade is the start.
        activity.filterGradientStartView?.visibility =
            if (recyclerView.canScrollHorizontally(startDirection)) View.VISIBLE else View.INVISIBLE
        // INVISIBLE rather than GONE keeps each shade's space, so the strip does not shift.
        activity.filterGradientEndView?.visibility =
            if (recyclerView.canScrollHorizontally(endDirection)) View.VISIBLE else View.INVISIBLE
    }
}
