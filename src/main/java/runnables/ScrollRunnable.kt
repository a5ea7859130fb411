package runnables

import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView

/**
 * Delayed action chosen by kind, with target cast to that kind's type: kind 1 retries a guide
 * video whose playback failed, counting the attempt, unless the view has left the window.
 */
class ScrollRunnable(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val view = target as AiDalnoVelDisplayView
                if (view.isDetachedFromWindow) return
                view.retryCount++
                view.exoPlayer?.prepare()
            }
        }
    }
}
