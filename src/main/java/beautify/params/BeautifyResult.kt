package beautify.params

import android.graphics.Bitmap

/**
 * Common result type; a null bitmap means there is no output image.
 */
interface BeautifyResult {
    // 获取结果图片
    fun getBitmap(): Bitmap?

    /**
     * A mask covering the whole picture that, when present, is the pipeline source instead of the
     * context bitmap.
     */
    val globalMaskBitmap: Bitmap?
        get() = null
}
