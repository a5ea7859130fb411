package beautify2

import android.graphics.BitmapFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope

class EstimateProcessingTimeTask(private val filePath: String) : suspend (CoroutineScope) -> Long {
    // Also runs as a coroutine block (withContext(Dispatchers.IO, task)) and by the names await/run.
    override suspend fun invoke(scope: CoroutineScope): Long = invoke()
    fun await(): Long = invoke()
    fun run(): Long = invoke()

    operator fun invoke(): Long {
        val file = File(filePath)
        if (file.exists()) {
            // Read only the image bounds; the estimate grows with the image's edge length
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(filePath, options)
            options.inJustDecodeBounds = false
            val w = options.outWidth
            val h = options.outHeight
            val pixelCount = w * h
            val baseTime = pixelCount.toDouble().let { kotlin.math.sqrt(it) }
            return (baseTime / 100 + 8000).toLong()
        }
        return 180000
    }
}
