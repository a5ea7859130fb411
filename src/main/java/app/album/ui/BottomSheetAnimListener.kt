/*
 * Clamps each animated value into 0.1–0.9 as the bottom sheet's half-expanded ratio (0.95 becomes
 * 0.9), then requests layout on sheet and footer, even without a behavior.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import android.animation.ValueAnimator
import kotlin.math.max
import kotlin.math.min

class BottomSheetAnimListener(val fragment: AlbumListActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val behavior = fragment.bottomSheetBehavior
        if (behavior != null) {
            val ratio = animation.animatedValue as Float
            behavior.setHalfExpandedRatio(max(min(0.9f, ratio), 0.1f))
        }
        fragment.bottomSheetLayout?.requestLayout()
        fragment.footerView?.requestLayout()
    }
}
