package beautify2

import app.model.AiPortraitModel
import app.process2.PortraitListenerAdapter
import app.request.StringDecoder

/**
 * 收尾阶段：onStep(75, 98, time)、onTimeLog、showMessage
 */
internal class PortraitFinishStepLambda(
    private val listener: PortraitListenerAdapter,
    private val model: AiPortraitModel,
    private val elapsedMillis: Long
) {
    operator fun invoke() {
        val endTime = FileUploader.calculateRetryDelay(
            1,
            model.uploadFilePaths[0]
        )
        listener.onStep(75, 98, endTime)
        listener.onTimeLog(
            StringDecoder.decode("", ""),
            FileUploader.formatCount(elapsedMillis / 10)
        )
        listener.showMessage(
            StringDecoder.decode("", ""),
            true
        )
    }
}
