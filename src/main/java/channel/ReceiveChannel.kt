package channel

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator

/**
 * Coroutine channel receive operations interface.
 */
interface ReceiveChannel<out E> {
    /**
     * Cancels reception of remaining elements from this channel,
     * using an optional [cause] to cancel the channel.
     */
    public fun cancel(cause: CancellationException?)

    /**
     * Retrieves an element from this channel without suspending and returns the result of the attempt.
     */
    fun receive(): Any?

    /**
     * Suspends until an element is received from this channel or the channel is closed,
     * and returns the result.
     */
    suspend fun onReceive(): Any?


    fun iterator(): ChannelIterator<E>
}
