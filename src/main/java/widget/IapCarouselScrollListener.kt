package widget

import androidx.recyclerview.widget.RecyclerView

/** Pauses the carousel's own scrolling while the user drags it and lets it go on once it settles. */
class IapCarouselScrollListener(private val adapter: IapCarouselAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> adapter.isDragging = true
            RecyclerView.SCROLL_STATE_IDLE -> adapter.isDragging = false
        }
    }
}
