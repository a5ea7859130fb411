package beautify2

import app.model.BeautifyModel

/**
 * Receives the model without doing anything further with it.
 */
internal class ModelCheckTask(private val model: BeautifyModel) {
    fun run() {
    }
}
