package runnables

import scale.ScaleRulerLayout

// Posted by a ruler after each scroll change; when it runs (kind 1) the ruler has stopped scrolling.
class StopMovingRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            (target as ScaleRulerLayout).onScrollStopped()
        }
    }
}
