package channel

interface SendChannel<in E> {
    /**
     * Returns `true` if this channel was closed for sending.
     */
    public val isClosedForSend: Boolean

    /**
     * Registers [handler] that is invoked once when the channel is closed.
     */
    public fun invokeOnClose(handler: (Throwable?) -> Unit)

    /**
     * Adds the specified element to this channel without suspending and returns the result of the attempt.
     */
    public fun offerInternal(element: E): Any

    /**
     * Suspending counterpart of offerInternal that waits instead of returning a result.
     */
    suspend fun send(element: E)

}
