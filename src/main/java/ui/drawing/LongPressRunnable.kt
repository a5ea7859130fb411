package ui.drawing

import app.erase.EraseImageView

/**
 * Delayed long-press check of a drawing view; kind 1 ends the eraser's wait for a long press, so
 * the held finger starts drawing.
 */
class LongPressRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val view = target as EraseImageView
                if (view.tapPending) {
                    view.tapPending = false
                    view.invalidate()
                }
            }
        }
    }
}
