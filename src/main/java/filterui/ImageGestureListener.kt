/*
 * Calls setPanelVisibility(null) on each image gesture unless the activity is saving or its
 * overlay view is visible.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.view.GestureImageView

internal class ImageGestureListener(private val activity: FilterResultActivity) : GestureImageView.OnGestureViewListener {
    override fun onGesture() {
        if (activity.saving) return
        val overlay = activity.getOverlayView().value
        // 0 is View.VISIBLE.
        if (overlay != null && overlay.visibility == 0) return
        activity.setPanelVisibility(null)
    }
}
