package app.video.guide

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Events between the video screens, by the event's class. An event posted while nobody listens
 * for its class is kept (the last one per class) and handed to the next subscriber.
 */
object DefaultEventBus {
    private val subscribers = ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<(Any) -> Unit>>()
    private val pending = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> subscribe(type: Class<T>, handler: (T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        subscribers.getOrPut(type) { CopyOnWriteArrayList() }.add(handler as (Any) -> Unit)
        pending.remove(type)?.let { handler(type.cast(it)) }
    }

    fun unsubscribe(type: Class<*>, handler: Any) {
        subscribers[type]?.removeIf { it === handler }
    }

    fun hasSubscriber(type: Class<*>): Boolean = subscribers[type]?.isNotEmpty() == true

    inline fun <reified T : Any> hasSubscriberForEvent(): Boolean = hasSubscriber(T::class.java)

    fun post(event: Any) {
        val handlers = subscribers[event.javaClass]
        if (handlers.isNullOrEmpty()) {
            pending[event.javaClass] = event
            return
        }
        handlers.forEach { it(event) }
    }
}
