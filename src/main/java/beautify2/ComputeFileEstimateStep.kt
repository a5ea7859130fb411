package beautify2

import app.enhancer.EnhancerCallback as QueryCallback
import app.request.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ComputeFileEstimateStep(private val processor: QueryCallback,private val file:File) {

    suspend fun execute()
    {
        val path = file.path
        // The estimate reads the file, so it is computed off the caller's thread.
        val estimate = withContext(Dispatchers.IO) {
            val length = File(path).length()
            ((length / 1024 / 1024) * 700) / 10 * 4 * 2
        }
        processor.onEvent(15,75, estimate)
        processor.showMessage(StringDecoder.c("", ""), true)
    }

}
