/*
 * Shows the activity's scroll hint while more content lies below, and hides it at the bottom of
 * the NestedScrollView.
 */
package app.subscribe

import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity
import android.view.View
import androidx.core.widget.NestedScrollView

internal class ScrollVisibilityListener(
    private val activity: SubInfoActivity
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) = updateHintVisibility(v, scrollY)

    fun updateHintVisibility(
        scrollView: NestedScrollView,
        scrollY: Int
    ) {
        // This is the furthest scroll offset. For a 2000-pixel child in an 800-pixel view, max is
        // 1200, and only a scrollY of 1200 hides the hint. Content shorter than the view gives a
        // negative max, so the hint stays visible.
        val max = scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight
        val recommendView = activity.scrollHintView.value
        // Hide the hint once the content is scrolled to the very bottom
        if (scrollY == max) {
            // INVISIBLE rather than GONE keeps the hint's layout space, so nothing around it
            // shifts. A null hint view is skipped.
            recommendView?.visibility = View.INVISIBLE
        } else {
            recommendView?.visibility = View.VISIBLE
        }
    }
}
