/*
 * Pairs a tool type with a default bitmap; getBitmap returns the nullable result bitmap, not
 * defaultBitmap.
 */
package beautify.params

import android.graphics.Bitmap

class DefaultBeautifyResult(
    val beautifyToolsType: BeautifyType,
    val defaultBitmap: Bitmap,
    private val resultBitmap: Bitmap?,
    processParams: ProcessParams?,
) : BeautifyResult {
    override fun getBitmap(): Bitmap? {
        return resultBitmap
    }

    val toolsType: BeautifyType
        get() = beautifyToolsType
}
