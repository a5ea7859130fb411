package progress

import android.os.Handler
import android.os.Looper

/**
 * Drives a processing page's progress while it waits: from start() it reports a rising progress
 * (0..0.99, slowing as it nears the end) to its callback each tick, until reset().
 */
class LifecycleHelper(private val callback: Callback) {
    interface Callback {
        fun onProgressChanged(progress: Float)
        fun onProcessStart()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var progress = 0f
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            progress = (progress + (0.99f - progress) * 0.05f).coerceAtMost(0.99f)
            callback.onProgressChanged(progress)
            handler.postDelayed(this, TICK_MS)
        }
    }

    fun start(initial: Float) {
        if (running) return
        running = true
        progress = initial
        callback.onProcessStart()
        callback.onProgressChanged(progress)
        handler.postDelayed(tick, TICK_MS)
    }

    fun reset() {
        running = false
        handler.removeCallbacks(tick)
    }

    companion object {
        private const val TICK_MS = 200L
    }
}
