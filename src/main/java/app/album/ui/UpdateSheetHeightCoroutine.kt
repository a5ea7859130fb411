/*
 * Suspending extension that waits 500 ms, then checks whether a cached view's bottom edge plus a
 * margin lies below the screen height. If so, it animates the half-expanded ratio upward over 100
 * ms through SheetRatioUpdateListener and keeps the animator in heightAnimator.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AiPortraitSelectPhotoFragment
import android.animation.ValueAnimator
import base.AppContext
import app.util.ScreenUtil
import kotlinx.coroutines.delay

/**
 * Raises the half-expanded ratio of the bottom sheet so that the view below it is not pushed off screen.
 */
internal suspend fun AiPortraitSelectPhotoFragment.updateBottomSheetHeightDelayed() {
    // Suspends without blocking the thread; if the calling coroutine is cancelled during the wait,
    // nothing below runs.
    delay(500L)
    val view = findCachedViewById(2131364086)
    // Each missing piece (view, behavior, sheet) ends the function silently.
    if (view != null) {
        val behavior = bottomSheetBehavior
        if (behavior != null) {
            val halfExpandedRatio = behavior.halfExpandedRatio
            val sheet = bottomSheetLayout
            if (sheet != null) {
                val height = sheet.height
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val screenHeight = ScreenUtil.getScreenHeight(view.context)
                val viewBottom = view.height + location[1]
                val margin = AppContext.context?.resources?.getDimensionPixelSize(2131165395) ?: 0
                val requiredBottom = viewBottom + margin
                // Example: a view bottom of 2300 plus a margin of 40 against a screen of 2220
                // overflows by 120.
                if (requiredBottom > screenHeight) {
                    val overflow = requiredBottom - screenHeight
                    // A zero-height sheet would divide by zero, so no ratio is computed.
                    if (height != 0) {
                        // The overflow becomes a fraction of the sheet height added to the current
                        // ratio, capped at 0.9; e.g. 120 / 1200 + 0.5 gives 0.6.
                        val targetRatio = Math.min(overflow.toFloat() / height + halfExpandedRatio, 0.9f)
                        // When the ratio is already at the target, as at the 0.9 cap, no animation
                        // starts.
                        if (halfExpandedRatio != targetRatio) {
                            val animator = ValueAnimator.ofFloat(halfExpandedRatio, targetRatio)
                            animator.addUpdateListener(SheetRatioUpdateListener(this))
                            heightAnimator = animator
                            animator.duration = 100L
                            animator.start()
                        }
                    }
                }
            }
        }
    }
}
