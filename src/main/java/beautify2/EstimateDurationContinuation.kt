package beautify2

import app.enhancer.EnhancerCallback as QueryCallback
import app.request.StringDecoder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EstimateDurationContinuation(
    private val callback: QueryCallback,
    private val file: File
) {
    suspend operator fun invoke() {
        val filePath = file.path
        val estimatedDuration = withContext(Dispatchers.IO) {
            val task = EstimateProcessingTimeTask(filePath)
            task()
        }
        callback.onEvent(15, 75, estimatedDuration)
        callback.showMessage(StringDecoder.decode("", ""), true)
    }
}
