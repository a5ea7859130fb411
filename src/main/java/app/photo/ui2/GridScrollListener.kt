/*
 * Attached to the face template grid. While the list moves it pauses the fragment's Glide
 * requests, and it resumes them once the list is idle. When the list comes to rest after a
 * programmatic scroll it clears that flag, and on each scroll step it adds to the fragment's
 * offset, updates the top button and syncs the selected tab with the visible items.
 */
package app.photo.ui2

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.facetemplate.ItemAdapter
import com.bumptech.glide.Glide

class GridScrollListener(
    private val fragment: FaceFragment,
    private val adapter: ItemAdapter,
    private val layoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Nothing here runs unless the fragment is added to its activity.
        if (fragment.isAdded) {
            // Image loading is paused while the list moves and resumed once it is idle
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(fragment).resumeRequests()
            } else {
                Glide.with(fragment).pauseRequests()
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.isProgrammaticScroll) {
                // The flag stays set until the list reaches idle, so tab syncing during that
                // scroll can tell it apart from a user scroll.
                fragment.isProgrammaticScroll = false
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The offset is a running sum of `dy`, so scrolling 300 down and then 100 up gives 200.
        fragment.scrollOffset += dy
        fragment.updateTopButton()
        fragment.syncTabWithScroll(adapter, layoutManager)
    }
}
