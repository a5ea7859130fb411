package beautify2

import app.model.AiPortraitModel

class PortraitModelCheck(
   private val aiPortraitModel: AiPortraitModel
) {

    // This step does no work with the model.
    operator fun invoke() {
    }
}
