/*
 * Records on the adapter whether the last scroll moved up or not at all (dy ≤ 0).
 */
package app.facetemplate

import androidx.recyclerview.widget.RecyclerView

class ScrollPositionListener(
    val adapter: HomeAdapter
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        adapter.scrollUpOrStill = dy <= 0
    }
}
