package beautify2

import app.callback.ColorizeCallback

class ColorizeErrorStep {
    fun handleError(callback: ColorizeCallback, exception: Exception) {
        callback.onError(430, exception)
    }
}
