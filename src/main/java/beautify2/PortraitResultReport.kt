package beautify2

import app.model.AiPortraitModel
import app.process2.PortraitListenerAdapter

class PortraitResultReport(
    private val listener: PortraitListenerAdapter,
    private val aiPortraitModel: AiPortraitModel
) {

    operator fun invoke() {
        listener.onPortraitComplete(aiPortraitModel)
    }
}
