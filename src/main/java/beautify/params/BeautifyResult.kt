package beautify.params

import android.graphics.Bitmap

/**
 * Common result type; a null bitmap means there is no output image.
 */
interface BeautifyResult {
    // 获取结果图片
    fun getBitmap(): Bitmap?
}
