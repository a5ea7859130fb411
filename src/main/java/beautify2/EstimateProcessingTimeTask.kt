package beautify2

import android.graphics.BitmapFactory
import java.io.File

class EstimateProcessingTimeTask(private val filePath: String) {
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
