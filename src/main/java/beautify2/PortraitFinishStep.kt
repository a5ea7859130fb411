package beautify2

import app.model.AiPortraitModel
import app.process2.PortraitListenerAdapter
import app.request.StringDecoder

class PortraitFinishStep(
    private val listener: PortraitListenerAdapter,
    private val aiPortraitModel: AiPortraitModel,
    private val elapsedMillis: Long
) {

    operator fun invoke(){
        FileUploader.calculateRetryDelay(1, aiPortraitModel.uploadFilePaths[0]).also {
            listener.onStep(75, 98, it)
        }
        listener.onTimeLog(
            StringDecoder.decodeString(
                "",
                ""
            ), FileUploader.formatCount(elapsedMillis/10)
        )
        listener.showMessage(StringDecoder.decodeString(
            "",
            ""
        ), true)

    }
}
