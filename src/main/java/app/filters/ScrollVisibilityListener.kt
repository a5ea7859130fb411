/*
 * Shows a view once the list has scrolled down past the default limit and hides it below that
 * point. The running offset lives in a shared Ref.IntRef, which DeferredAction variant 0 resets to
 * 0.
 */
package app.filters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media2.LimitKt
import app.util.animateScaleDefault
import kotlin.jvm.internal.Ref

class ScrollVisibilityListener(
    private val scrolledOffset: Ref.IntRef,
    private val targetView: View
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)
        scrolledOffset.element = scrolledOffset.element + dy

        if (scrolledOffset.element >= LimitKt.getDefaultLimit()) {
            // The scale animation plays only when the view changes from hidden to visible, not on
            // every scroll past the limit.
            if (targetView.visibility != View.VISIBLE) {
                targetView.visibility = View.VISIBLE
                targetView.animateScaleDefault(
                    pivotX = 0.0f,
                    pivotY = 0.0f
                )
            }
        } else {
            targetView.visibility = View.GONE
        }
    }
}
