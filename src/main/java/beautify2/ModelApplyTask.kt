package beautify2

import app.model.BeautifyModel
import io.flutter.plugin.platform.m_2

/**
 * Hands the model to the reporter so it can be shown.
 */
internal class ModelApplyTask(
    private val channel: m_2,
    private val model: BeautifyModel,
) {
    suspend fun run() {
        channel.h(model)
    }
}
