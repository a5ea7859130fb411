package beautify2

import app.model.AiPortraitModel
import app.process2.PortraitListenerAdapter
import app.request.StringDecoder
import java.io.File

/**
 * onPortraitStart(model)、onStep(5, 15, estimatedTime)、showMessage
 */
internal class PortraitFileEstimateLambda(
    private val listener: PortraitListenerAdapter,
    private val model: AiPortraitModel,
    private val files: List<File>
) {
    operator fun invoke() {
        listener.onPortraitSuccess(model)
        // 按文件大小估算耗时，文件不存在时按 60 秒计
        var totalEstimatedSize = 0L
        for (f in files) {
            totalEstimatedSize += if (File(f.path).exists()) {
                (2000 + File(f.path).length() / 200).toLong()
            } else {
                60000L
            }
        }
        listener.onStep(
            5, 15,
            totalEstimatedSize
        )
        listener.showMessage(
            StringDecoder.decode("", ""),
            true
        )
    }
}
