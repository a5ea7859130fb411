/*
 * Passes global layout callbacks from a view tree to one of two owners, chosen by mode. The guide
 * overlay repositions its tip and redraws. The photo activity tracks a view's height and applies
 * it as bottom padding.
 */
package app.ui

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import android.view.KeyEvent
import android.view.ViewTreeObserver

/**
 * The mode decides the target's type: 0 means a GuideOverlayView, any other value means a
 * MelvoNorPhotoActivity, and a mismatch throws ClassCastException.
 */
class LayoutChangeListener(
    private val target: KeyEvent.Callback,
    private val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                val view = target as GuideOverlayView
                view.updateTipLayout()
                view.invalidate()
            }
            else -> {
                val activity = target as MelvoNorPhotoActivity
                val prev = activity.managerPhotosViewHeight
                val v = activity.getManagerPhotosView()
                // Acts only when the height changes, with a missing view counted as 0, so repeated
                // layout passes don't reapply the same padding.
                if (prev != (v?.height ?: 0)) {
                    val height = activity.getManagerPhotosView()?.height ?: 0
                    activity.managerPhotosViewHeight = height
                    activity.setBottomPadding(height)
                }
            }
        }
    }
}
