package beautify2

import app.process2.PortraitListenerAdapter
import app.request.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * onStep(15, 75, totalEstimate)、showMessage
 */
internal class PortraitFileLoopLambda(
    private val listener: PortraitListenerAdapter,
    private val files: List<File>
) {
    suspend operator fun invoke() {
        var totalEstimate = 0L
        for (f in files) {
            totalEstimate += withContext(Dispatchers.IO) { EstimateProcessingTimeTask(f.path)() }
        }
        listener.onStep(15, 75, totalEstimate)
        listener.showMessage(
            StringDecoder.decode("", ""),
            true
        )
    }
}
