package beautify2

import app.process2.PortraitListenerAdapter

class PortraitStartProgress(
    private val listener: PortraitListenerAdapter
) {
    operator fun invoke(){
        listener.onStep(0, 5, 1000)
    }
}
