package beautify.params

import android.graphics.Bitmap

/**
 * Builds ManualBeautifyParams where callers name the request's tag taskId.
 */
fun ManualBeautifyParams(
    seq: Long,
    taskId: String?,
    originBitmap: Bitmap,
    mask: Bitmap,
    getResult: Boolean
): ManualBeautifyParams = ManualBeautifyParams(seq = seq, tag = taskId, originBitmap = originBitmap, mask = mask, getResult = getResult)
