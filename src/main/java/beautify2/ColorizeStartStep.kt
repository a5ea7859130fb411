package beautify2

import app.callback.ColorizeCallback

class ColorizeStartStep {
    fun initStage(callback: ColorizeCallback) {
        // 更新进度条
        callback.setProgress(0, 5, 1000)
    }
}
