package beautify2

import app.process2.PortraitListenerAdapter

/**
 * onError(430, throwable)
 */
internal class PortraitThrowableLambda(
    private val listener: PortraitListenerAdapter,
    private val throwable: Throwable
) {
    operator fun invoke() {
        listener.onError(
            430,
            throwable
        )
    }
}
