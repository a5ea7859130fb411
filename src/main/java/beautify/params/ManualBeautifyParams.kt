/*
 * Manual beautify request: source bitmap, mask, optional tag, and whether a result is wanted.
 */
package beautify.params

import android.graphics.Bitmap

data class ManualBeautifyParams(
    val seq: Long,
    val tag: String?,
    val originBitmap: Bitmap,
    val mask: Bitmap,
    val getResult: Boolean
) : ProcessParams
