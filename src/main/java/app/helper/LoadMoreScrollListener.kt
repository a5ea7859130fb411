package app.helper

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import log.LogUtil
import app.request.StringDecoder

/**
 * Watches the scrolling of a RecyclerView and reports reaching its end to [onBottomReached].
 */
class LoadMoreScrollListener(
    private val onBottomReached: (autoLoad: Boolean) -> Unit
) {

    var loadMoreCount = 0
    var scrollingDown = false
    var scrollOffset = 0
    private val maxLoadMoreCount = 1

    fun attach(recyclerView: RecyclerView) {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scrollOffset = 0
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // At the bottom with the last item not fully visible, report with false
                        if (rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset() >=
                            rv.computeVerticalScrollRange()
                        ) {
                            val lastItemVisible = isLastItemFullyVisible(rv)
                            if (!lastItemVisible) {
                                onBottomReached(false)
                            }
                        }
                        if (scrollingDown) loadMoreCount++
                    }
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                scrollOffset += dy
                scrollingDown = scrollOffset > 0

                if (scrollingDown) {
                    val shouldUseAutoLoad = loadMoreCount < maxLoadMoreCount

                    if (shouldUseAutoLoad) {
                        val atBottom =
                            rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset() >= rv.computeVerticalScrollRange()
                        if (!atBottom || isLastItemFullyVisible(rv)) return
                    }
                    onBottomReached(true)
                }
            }
        })
    }

    companion object {
        private fun isLastItemFullyVisible(view: RecyclerView): Boolean {
            return try {
                val layoutManager = view.layoutManager as? GridLayoutManager ?: return false
                val lastItemView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
                    ?: return true
                val bounds = Rect()
                (lastItemView.getGlobalVisibleRect(bounds) && bounds.bottom - bounds.top >= lastItemView.height)
            } catch (e: Exception) {
                LogUtil.logError(StringDecoder.decode("", ""), e)
                false
            }
        }
    }
}
