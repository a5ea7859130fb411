package beautify2

import app.process2.PortraitListenerAdapter

/**
 * onStep(0, 5, 1000)
 */
internal class PortraitStartLambda(
    private val listener: PortraitListenerAdapter
) {
    operator fun invoke() {
        listener.onStep(0, 5, 1000L)
    }
}
