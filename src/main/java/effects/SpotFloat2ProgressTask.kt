package effects

import ai.photo.enhancer.photoclear.view.SpotFloatView2

/**
 * Moves the second spot across the view: progress 0 keeps it just off the left edge, 1 puts it
 * past the right edge.
 */
class SpotFloat2ProgressTask(private val view: SpotFloatView2, private val progress: Float) : Runnable {
    override fun run() {
        val iconWidth = view.iconWidth
        view.imageView.translationX = -iconWidth + (view.width + iconWidth) * progress
    }
}
