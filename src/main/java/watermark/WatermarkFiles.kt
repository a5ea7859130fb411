package watermark

import java.io.File

/** Where the watermarked copy of a result picture lives: next to it, with a "_watermark" suffix. */
object WatermarkFiles {
    @JvmStatic
    fun watermarkPathOf(path: String): String {
        val file = File(path)
        return File(file.parentFile, file.nameWithoutExtension + "_watermark.jpg").absolutePath
    }

    @JvmStatic
    fun watermarkPathFor(path: String): String = watermarkPathOf(path)
}
