package weakref

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds a value and tells its listeners of each change on the main thread. Listeners are held
 * weakly, so a listener that is gone is simply skipped and dropped.
 */
open class WeakListenerHost<T>(initial: T) {

    fun interface Listener<T> {
        fun onValue(value: T)
    }

    /** One pending notification of [outer]'s current value to the listener behind [listenerRef]. */
    class NotifyTask(
        @JvmField val outer: WeakListenerHost<*>,
        @JvmField val listenerRef: WeakReference<out Listener<*>>,
    ) : Runnable {
        @Suppress("UNCHECKED_CAST")
        override fun run() {
            (listenerRef.get() as Listener<Any?>?)?.onValue(outer.currentValue())
        }
    }

    @Volatile
    private var value: T = initial
    private val listeners = CopyOnWriteArrayList<WeakReference<Listener<T>>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun currentValue(): T = value

    /** Adds [listener] and tells it the current value right away (posted to the main thread). */
    fun addListener(listener: Listener<T>) {
        val ref = WeakReference(listener)
        listeners.add(ref)
        mainHandler.post(NotifyTask(this, ref))
    }

    fun removeListener(listener: Listener<T>) {
        listeners.removeAll { it.get() == null || it.get() === listener }
    }

    /** Sets a new value and posts it to every listener still alive. */
    fun setValue(newValue: T) {
        value = newValue
        listeners.removeAll { it.get() == null }
        for (ref in listeners) mainHandler.post(NotifyTask(this, ref))
    }
}
