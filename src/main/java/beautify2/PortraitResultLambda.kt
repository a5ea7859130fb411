package beautify2

import app.model.AiPortraitModel
import app.process2.PortraitListenerAdapter

/**
 * onPortraitComplete(model)
 */
internal class PortraitResultLambda(
    private val listener: PortraitListenerAdapter,
    private val model: AiPortraitModel
) {
    operator fun invoke() {
        listener.onPortraitComplete(model)
    }
}
