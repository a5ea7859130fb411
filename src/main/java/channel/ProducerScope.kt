package channel

import kotlinx.coroutines.CoroutineScope

/**
 * Scope of a producer coroutine that sends elements to its channel.
 */

public interface ProducerScope<E> : CoroutineScope, SendChannel<E> {
    /**
     * Gives the scope back as its concrete coroutine, which here is always itself.
     */
    fun asCoroutine(): ProducerCoroutine<E>
}
