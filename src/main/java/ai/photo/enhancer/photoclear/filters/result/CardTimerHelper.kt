package ai.photo.enhancer.photoclear.filters.result

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Times the lock tip over the result card: start shows the tip after a delay, unless the timer was
 * stopped in the meantime. A new start replaces a pending one.
 */
class CardTimerHelper(private val activity: FilterResultActivity) {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null
    private var stopped = false

    fun start(delayMs: Long, showTip: Boolean) {
        pending?.let { handler.removeCallbacks(it) }
        if (stopped) return
        val task = Runnable {
            pending = null
            if (stopped || FilterResultActivity.isPageClosed(activity)) return@Runnable
            activity.tipView?.visibility = if (showTip) View.VISIBLE else View.GONE
            activity.updateHintView()
        }
        pending = task
        handler.postDelayed(task, delayMs)
    }

    fun setStopped(stopped: Boolean) {
        this.stopped = stopped
        if (stopped) {
            pending?.let { handler.removeCallbacks(it) }
            pending = null
        }
    }

    fun isStopped(): Boolean = stopped

    /** The result card the timer's tip covers; hidden while the user compares (CompareTouchListener). */
    val resultView: View? get() = activity.resultCard

    /** An inactive timer shows no tip (a press on the result compares instead). */
    fun setActive(active: Boolean) = setStopped(!active)
}
