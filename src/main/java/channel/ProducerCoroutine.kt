/*
 * A coroutine that is its own ProducerScope and closes its channel when it finishes: with no cause
 * on completion, or with the cause on cancellation.
 */
package channel

import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

class ProducerCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>
) : AbstractChannelCoroutine<E>(
    parentContext, channel
), ProducerScope<E> {

    override fun asCoroutine(): ProducerCoroutine<E> = this

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // If the channel was already closed and the cause was not handled, it goes to the
        // context's exception handling instead of being lost.
        if (!channel.close(cause) && !handled)
            handleCoroutineException(context, cause)
    }

    override fun onCompleted(value: Unit) {
        channel.close(null)
    }
}
