/*
 * Keeps the filters list's tabs, scroll position and image loading in step with scrolling. Tabs
 * follow the list only during user-driven scrolls. suppressTabSync, which FilterTabListener sets
 * before a tab-driven scroll, is cleared when a drag starts and when scrolling settles.
 */
package app.filters

import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.facetemplate.ItemAdapter
import com.bumptech.glide.Glide

class PagingScrollListener(
    private val activity: FiltersListActivity,
    private val adapter: ItemAdapter,
    private val layoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {

    /**
     * True from the start of a drag until the next idle state.
     */
    private var userScrolling: Boolean = false

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)
        if (userScrolling) {
            activity.syncTabWithScroll(adapter, layoutManager)
        }

        // Accumulates every scroll delta, whether the user or code moved the list.
        activity.scrollY += dy
        activity.updateScrollTopVisibility()
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        super.onScrollStateChanged(recyclerView, newState)

        if (activity.isFinishing) return

        // Glide requests pause while the list moves and resume once it is idle.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(activity).resumeRequests()
        } else {
            Glide.with(activity).pauseRequests()
        }

        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                activity.suppressTabSync = false
                userScrolling = true
            }
            return
        }

        if (userScrolling) {
            userScrolling = false
            // After a drag, a final sync runs only if suppressTabSync was set again during the
            // scroll, for example by a tab selection.
            if (activity.suppressTabSync) {
                activity.syncTabWithScroll(adapter, layoutManager)
            }
        }

        activity.suppressTabSync = false
    }
}
