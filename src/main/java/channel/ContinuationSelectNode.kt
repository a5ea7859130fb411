/*
 * Lets a channel store a suspended receiver's continuation as a Waiter, forwarding cancellation
 * registration for a segment slot to that continuation. The suppressions allow use of internal
 * kotlinx.coroutines types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE") // kotlinx.coroutines internals
package channel

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Waiter
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.internal.Segment

class ContinuationSelectNode<E>(
    @JvmField val continuation: CancellableContinuationImpl<ChannelResult<E>>
) :    Waiter {
    override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
        continuation.invokeOnCancellation(segment, index)
    }
}
