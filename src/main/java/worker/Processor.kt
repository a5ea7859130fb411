package worker

import workid.ProcessResult

/**
 * Runs pieces of work and tells its listeners when one has finished. Listeners are added and
 * notified only while holding [lock], so the list does not change under a notification.
 */
class Processor {
    /** Told that a piece of work ended, and whether it must be scheduled again. */
    fun interface Listener {
        fun onResult(result: ProcessResult, needsReschedule: Boolean)
    }

    val lock = Any()
    val listeners: MutableList<Listener> = ArrayList()

    fun addListener(listener: Listener) {
        synchronized(lock) { listeners.add(listener) }
    }

    fun removeListener(listener: Listener) {
        synchronized(lock) { listeners.remove(listener) }
    }
}
