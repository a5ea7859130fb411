package provider

import app.callback2.VisibilityListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners of the language page's native ad (show, click, clear, loaded). No ad network is linked
 * in, so no ad ever reports to them; unregister takes any object and drops it if registered.
 */
class EventBus private constructor() {
    val listeners = CopyOnWriteArrayList<VisibilityListener>()

    fun register(listener: VisibilityListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregister(listener: Any?) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun get(): EventBus = instance
    }
}
