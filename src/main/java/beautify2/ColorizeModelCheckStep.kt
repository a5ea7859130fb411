package beautify2

import app.callback.ColorizeCallback
import app.model.ClmRecord

class ColorizeModelCheckStep {
    fun checkModel(callback: ColorizeCallback, colorizeModel: ClmRecord) {
    }
}
