package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import androidx.recyclerview.widget.RecyclerView

/**
 * The filter list's scroll listener: once the list is moved forward (incrementDirection follows
 * the layout direction) the tip over it is dismissed; at the start (scrollDirection is the way back
 * to it) the Original card keeps its place.
 */
class FilterScrollListener(
    private val activity: PhotoEditActivity,
    private val incrementDirection: Int,
    private val scrollDirection: Int,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dx * incrementDirection > 0 && recyclerView.canScrollHorizontally(scrollDirection)) {
            activity.hideTip()
        }
    }
}
