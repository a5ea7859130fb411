package beautify2

import app.process2.PortraitListenerAdapter
import app.model.AiPortraitModel

/**
 * onPortraitUpdate(model)
 */
internal class PortraitCancelLambda(
    private val listener: PortraitListenerAdapter,
    private val model: AiPortraitModel
) {
    operator fun invoke() {
        listener.onPortraitUpdate(model)
    }
}
