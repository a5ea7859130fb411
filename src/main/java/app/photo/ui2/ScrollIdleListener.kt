/*
 * Drives face list work from scroll state changes. It posts a start task when the user starts
 * dragging, and a stop task plus a delayed idle task when scrolling stops.
 */
package app.photo.ui2

import androidx.recyclerview.widget.RecyclerView

class ScrollIdleListener(
    private val fragment: FaceFragment,
    private val scrollIdleTask: DelayedScrollTask
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Dragging returns early, so only the start task is posted for it.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.recyclerView?.post(ScrollStartTask(0, fragment, this))
            return
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.recyclerView?.post(ScrollStopTask(0, fragment, this))
            // The idle task runs 300 ms after the stop task is posted; the settling state posts
            // nothing.
            fragment.recyclerView?.postDelayed(scrollIdleTask, 300L)
        }
    }
}
