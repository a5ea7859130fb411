/*
 * Scrolls horizontal RecyclerViews that use a LinearLayoutManager, either to a position with an
 * offset or toward centering a chosen item. scrollToItemCentered compares the chosen item's
 * position with half the list width and smooth-scrolls by the difference. It holds back when the
 * list already shows its first or last item and that edge has come inside the bounds.
 */
package app.media2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.AppContext
import app.device.ScreenUtils

object ScrollHelper {

    /** Scrolls a linear list so that [position] starts [offset] pixels from its start edge. */
    fun scrollTo(recyclerView: RecyclerView, position: Int, offset: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
    }

    fun scrollToItemCentered(recyclerView: RecyclerView, position: Int, itemCount: Int) {
        var screenHalfWidth = recyclerView.measuredWidth / 2
        val appContext = AppContext.getContext() ?: return
        val context = appContext.applicationContext ?: return
        // Before the first layout the measured width is 0, so half the screen width is used
        // instead.
        if (screenHalfWidth == 0) {
            screenHalfWidth = ScreenUtils.getScreenWidthPx(context) / 2
        }
        val lm: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

        val lastVisibleItemPosition: Int = lm.findLastVisibleItemPosition()
        val firstVisibleItemPosition: Int = lm.findFirstVisibleItemPosition()
        val itemPosition = (lastVisibleItemPosition + firstVisibleItemPosition) / 2

        // Whether the visible edge item already sits inside the list bounds
        var edgeReached = false
        var offset = 0
        var distance = 0
        val itemView = lm.findViewByPosition(position)
        if (null != itemView) {
            // The target mark is the item's x plus 33 dp. For example, with x = 400 px, a density
            // of 3 (99 px) and a half width of 540, the offset is -41, which scrolls 41 px toward
            // the start.
            distance = (itemView.getX() + ScreenUtils.dpToPx(context, 33.0f)).toInt()
            offset = distance - screenHalfWidth

            if (lastVisibleItemPosition == itemCount - 1) {
                val lastItemView = lm.findViewByPosition(lastVisibleItemPosition)!!
                edgeReached = lastItemView.getX() + ScreenUtils.dpToPx(context, 78.0f) < ScreenUtils.getScreenWidthPx(
                    context
                )
            }

            // This check runs after the last-item check, so when both ends are visible its result
            // overwrites edgeReached.
            if (firstVisibleItemPosition == 0) {
                val firstItemView = lm.findViewByPosition(firstVisibleItemPosition)!!
                edgeReached = firstItemView.getX() > 0
            }
        }

        // The offset stays 0 when the item is not laid out, so the list jumps without animation.
        // It is also 0 when the item already sits exactly on the center mark.
        if (offset == 0) {
            recyclerView.scrollToPosition(position)
        } else if (distance > 0) {
            // Items before the middle visible index scroll only when left of center, and the
            // others only when right of center. In both cases the scroll is skipped when the edge
            // item is visible and edgeReached is true.
            if (itemPosition > position) {
                if (distance < screenHalfWidth) {
                    if (firstVisibleItemPosition != 0) {
                        recyclerView.smoothScrollBy(offset, 0)
                    } else if (!edgeReached) {
                        recyclerView.smoothScrollBy(offset, 0)
                    }
                }
            } else {
                if (distance > screenHalfWidth) {
                    if (lastVisibleItemPosition != itemCount - 1) {
                        recyclerView.smoothScrollBy(offset, 0)
                    } else if (!edgeReached) {
                        recyclerView.smoothScrollBy(offset, 0)
                    }
                }
            }
        }
    }
}
