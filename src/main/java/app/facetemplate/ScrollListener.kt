/*
 * Copies each scroll step's direction into ItemAdapter.atTop, leaving it untouched while
 * scrollLocked is set.
 */
package app.facetemplate

import androidx.recyclerview.widget.RecyclerView

class ScrollListener(
    private val owner: ItemAdapter
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!owner.scrollLocked) {
            owner.atTop = dy <= 0
        }
    }
}
