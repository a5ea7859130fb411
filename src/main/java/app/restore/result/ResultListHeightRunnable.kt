/*
 * Sets the list container to newHeight if it changed, then scrolls the activity's list according
 * to mode. Finally it re-enables scrolling and refreshes arrow visibility.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.widget.FrameLayout

internal class ResultListHeightRunnable(
    private val oldHeight: Int,
    private val newHeight: Int,
    private val container: FrameLayout,
    private val mode: Int,
    private val activity: RestoreResultActivity,
    private val position: Int,
) : Runnable {
    override fun run() {
        if (oldHeight != newHeight) {
            val lp = container.layoutParams
                ?: throw NullPointerException(
                    "null cannot be cast to non-null type android.view.ViewGroup.LayoutParams"
                )
            lp.height = newHeight
            container.layoutParams = lp
            container.requestLayout()
        }
        when (mode) {
            1 -> {
                // Mode 1 scrolls to position only if it is a valid index; with 3 items, position 3
                // is ignored. Mode 0 returns to the top, and any other mode leaves the scroll as
                // is.
                if (position < activity.resultAdapter.value.items.size) {
                    activity.layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }

            0 -> {
                activity.layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
        activity.layoutManager.scrollEnabled = true
        activity.updateArrowVisibility()
    }
}
