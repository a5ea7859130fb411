/*
 * A one-shot global layout listener for the guide fragment. Once the anchor space has a positive
 * width and height, it re-anchors the Lottie view to that space if the space is wider than
 * 240:216, then unregisters itself.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.R
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import log.Logger

class RegionLayoutListener(
    val fragment: AvatarGuideFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val regionView = fragment.anchorSpace
        val width = regionView?.width ?: 0
        if (width > 0) {
            val height = regionView?.height ?: 0
            if (height > 0) {
                val ratio = width.toFloat() / height.toFloat()
                // For example, a region of 300 by 240 gives a ratio of 1.25, above about 1.11, so
                // the Lottie view is pinned top and bottom to the region with a vertical bias of
                // 0.35.
                if (ratio > 240F / 216F) {
                    Logger.logBeta("update anim show region")
                    val lottie = fragment.lottieView
                    if (lottie != null) {
                        val layoutParams = lottie.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topToTop = R.id.region_place
                        layoutParams.bottomToBottom = R.id.region_place
                        layoutParams.verticalBias = 0.35F
                        lottie.layoutParams = layoutParams
                    }
                }
                fragment.anchorSpace?.viewTreeObserver
                    ?.removeOnGlobalLayoutListener(fragment.layoutListener)
            }
        }
    }
}
