package effects

import ai.photo.enhancer.photoclear.view.SpotFloatView

/**
 * Moves the spot across the view: progress 0 keeps it just off the left edge, 1 puts it past the
 * right edge.
 */
class SpotFloatProgressTask(private val view: SpotFloatView, private val progress: Float) : Runnable {
    override fun run() {
        val iconWidth = view.iconWidth
        view.imageView.translationX = -iconWidth + (view.width + iconWidth) * progress
    }
}
