package app.photo.ui2

import androidx.recyclerview.widget.GridLayoutManager

/** kind 0: after new items are submitted, reselects the tab matching the first visible item. */
class FaceListRunnable(
    private val fragment: FaceFragment,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            else -> fragment.syncTabWithScroll(
                fragment.adapter,
                fragment.recyclerView?.layoutManager as? GridLayoutManager
            )
        }
    }
}
