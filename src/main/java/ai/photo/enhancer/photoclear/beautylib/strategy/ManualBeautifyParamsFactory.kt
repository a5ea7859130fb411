package ai.photo.enhancer.photoclear.beautylib.strategy

import android.graphics.Bitmap
import beautify.params.ManualBeautifyParams

/**
 * Builds ManualBeautifyParams where callers name the request's tag taskId.
 */
internal fun ManualBeautifyParams(
    seq: Long,
    taskId: String?,
    originBitmap: Bitmap,
    mask: Bitmap,
    getResult: Boolean
): ManualBeautifyParams = ManualBeautifyParams(seq = seq, tag = taskId, originBitmap = originBitmap, mask = mask, getResult = getResult)
