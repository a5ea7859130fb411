package app.photo.ui2

import androidx.recyclerview.widget.RecyclerView

/**
 * After a tab jump placed the header nudgePx past its spot, finishes the move with a short smooth
 * scroll in the same direction (1 down, -1 up).
 */
class ScrollTabRunnable(
    private val fragment: FaceFragment,
    private val recyclerView: RecyclerView,
    private val direction: Int,
    private val nudgePx: Int
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        recyclerView.smoothScrollBy(0, direction * nudgePx)
    }
}
