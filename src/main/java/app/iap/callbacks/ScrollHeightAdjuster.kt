/*
 * Runs after layout to snap the scroll view's height to a fixed anchor. The current height is
 * checked against three ranges built from the edges of sibling views. On the first match, both the
 * scroll view and the activity's bottomPanel get the vertical centre of the view tied to that
 * range.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapF3Activity
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * 滚动高度调整函数 - 根据滚动视图高度所在区间调整其自身及底部区域的高度
 */
class ScrollHeightAdjuster(
    private val scrollView: NestedScrollView,
    private val topPanel: View,
    private val bottomPanel: View,
    private val targetView2: View,
    private val targetView1: View,
    private val `this$0`: IapF3Activity
) : Runnable {

    override fun run() {
        val scrollViewHeight = scrollView.height
        // A zero height means the view has not been measured yet, so nothing changes.
        if (scrollViewHeight == 0) return

        // 定义滚动区间
        val ranges = arrayOf(
            Pair(topPanel.height, bottomPanel.top),
            Pair(bottomPanel.bottom, targetView2.top),
            Pair(targetView2.bottom, targetView1.top)
        )

        // 遍历所有配置的滚动区间
        for ((index, range) in ranges.withIndex()) {
            // Ranges are inclusive and tested in order. A range whose start lies above its end
            // never matches, and if no range matches no height changes.
            if (scrollViewHeight >= range.first && scrollViewHeight <= range.second) {
                // 取区间对应视图的垂直中心作为新高度
                val centerY = when (index) {
                    // For example, say bottomPanel spans 400 to 600, targetView2.top is 900 and
                    // the height is 700. The first range ends at 400, so the second range matches,
                    // and the new height is 400 + 200 / 2 = 500.
                    1 -> bottomPanel.top +  bottomPanel.height / 2
                    2 -> targetView2.top +  targetView2.height / 2
                    else -> { topPanel.top +   topPanel.height / 2 }
                }

                val newHeight = centerY
                val layoutParams = scrollView.layoutParams
                layoutParams.height = newHeight
                scrollView.layoutParams = layoutParams

                `this$0`.bottomPanel?.let { view ->
                    val lp = view.layoutParams
                    lp.height = newHeight
                    view.layoutParams = lp
                }
                break
            }
        }
    }
}
