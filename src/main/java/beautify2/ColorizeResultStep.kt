package beautify2

import app.callback.ColorizeCallback
import app.model.ClmRecord

class ColorizeResultStep {
    fun notify(callback: ColorizeCallback, colorizeModel: ClmRecord) {
        callback.onModelChecked(colorizeModel)
    }
}
