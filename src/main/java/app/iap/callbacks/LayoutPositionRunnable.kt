/*
 * Sizes and places `targetView` in the vertical gap between the bottom of `anchorView` and the top
 * of `referenceView`, using on-screen coordinates, so both views must already be laid out. The
 * unused part of the gap is split above and below in the ratio of the two margins. The target is
 * shown only once its new size and offset are applied.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapHalfOffActivity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class LayoutPositionRunnable(
    val anchorView: View,
    val referenceView: View,
    val topMargin: Int,
    val bottomMargin: Int,
    val maxHeight: Int,
    val targetView: View
) : Runnable {
    override fun run() {
        val DEFAULT_FLAG = IapHalfOffActivity.DEFAULT_FLAG
        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        val referenceLocation = IntArray(2)
        referenceView.getLocationOnScreen(referenceLocation)
        // `spacing` is both the margin total taken from the gap and the divisor that splits the
        // leftover space between top and bottom.
        val spacing = bottomMargin + topMargin
        // Vertical gap between the bottom of the anchor and the top of the reference view
        val availableSpace = (referenceLocation[1] - anchorLocation[1]) - anchorView.height
        // A gap of exactly zero changes nothing, and the target keeps its size and visibility.
        if (availableSpace != 0) {
            // The margins are subtracted only when the gap is larger than their sum; otherwise the
            // whole gap is used.
            val contentHeight =
                if (availableSpace > spacing) availableSpace - spacing else availableSpace
            // Example: a gap of 1000 with margins 40+60=100 gives a content height of 900, scaled
            // to 819. With `maxHeight` 700, the height becomes (700/0.91) = 769; with a larger
            // `maxHeight`, it stays 900.
            val scaledHeight = (contentHeight * 0.91f).toInt()
            val restrictedHeight = if (scaledHeight > maxHeight) {
                (maxHeight / 0.91f).toInt()
            } else {
                contentHeight
            }
            // Continuing the example, 1000-769=231 is left over, and the top gets 40*231/100 = 92
            // in integer division, placed below the anchor's own height.
            val unusedSpace = availableSpace - restrictedHeight
            val topOffset = (topMargin * unusedSpace) / spacing
            val newTopMargin = anchorView.height + topOffset
            // The view is sized larger than the measured height: 769/0.634 gives 1212 tall and
            // 1212*0.878 gives 1064 wide. It is then lifted by 18% of its height, about 218
            // pixels, from the computed top.
            val newHeight = (restrictedHeight / 0.634f).toInt()
            val newWidth = (newHeight * 0.878f).toInt()
            val newTranslationY = newTopMargin - (newHeight * 0.18f)
            // The layout params must be ConstraintLayout.LayoutParams. Null params throw the
            // NullPointerException below, and params of another type throw a ClassCastException.
            if (targetView.layoutParams != null) {
                val targetLayoutParams =
                    targetView.layoutParams
                        as ConstraintLayout.LayoutParams
                targetLayoutParams.width = newWidth
                targetLayoutParams.height = newHeight
                targetView.layoutParams = targetLayoutParams
                targetView.translationY = newTranslationY
                targetView.visibility = View.VISIBLE
                return
            }
            throw NullPointerException(
                "null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams"
            )
        }
    }
}
