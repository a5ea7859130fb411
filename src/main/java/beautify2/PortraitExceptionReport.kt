package beautify2

import app.process2.PortraitListenerAdapter

class PortraitExceptionReport(
    private val listener: PortraitListenerAdapter,
    private val exception: Exception
) {

    operator fun invoke() {
        listener.onError(430, exception)
    }
}
