/*
 * Scroll listener that calls the callback on every onScrolled event, ignoring the dx and dy
 * deltas.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import androidx.recyclerview.widget.RecyclerView
import app.photo.actions.ScrollStateCallback

class ScrollCallbackListener(private val callback: ScrollStateCallback) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        callback()
    }
}
