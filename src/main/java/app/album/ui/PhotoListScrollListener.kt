/*
 * Forwards scroll state to the fragment's list loader: dragging and settling count as scrolling
 * and only idle clears it; nothing is sent when the view model or loader is null.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import androidx.recyclerview.widget.RecyclerView

class PhotoListScrollListener(
    private val fragment: ImageListFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
    ) {
        fragment.viewModel?.listLoader?.setScrolling(newState != RecyclerView.SCROLL_STATE_IDLE)
    }
}
