package app.payoff.tick

import android.os.CountDownTimer

/**
 * Shared state of the renewal offer countdown: the offer state, the discount level, the running
 * timer and the listeners that show its ticks.
 */
object PayOffTickHelper {
    interface TickListener {
        fun onStateChanged(state: Int)
        fun onTick(millis: Long)
    }

    /** 0 = no offer; 2 and 5 = offer shown; 6 = renewal offer shown. */
    @JvmField var state: Int = 0
    @JvmField var discountLevel: Int = 0
    @JvmField var renewTimer: CountDownTimer? = null
    @JvmField var lastRemainingMillis: Long? = null
    @JvmField val listeners: MutableList<TickListener> = ArrayList()

    @JvmStatic
    fun addListener(listener: TickListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /** Passes one tick to every listener. */
    @JvmStatic
    fun tick(millis: Long) {
        lastRemainingMillis = millis
        listeners.toList().forEach { it.onTick(millis) }
    }

    /** Tells every listener the current state. */
    @JvmStatic
    fun refresh() {
        listeners.toList().forEach { it.onStateChanged(state) }
    }

    /** The renewal offer has ended: stop the timer and clear the state. */
    @JvmStatic
    fun updateHideSubRenew() {
        renewTimer?.cancel()
        renewTimer = null
        lastRemainingMillis = null
        state = 0
        refresh()
    }
}
