/*
 * Pairs a possibly null cropped bitmap with its crop data.
 */
package app.crop.gesture

import android.graphics.Bitmap

data class CropResultData(
    val croppedBitmap: Bitmap?,
    val isCropFilter: CropData,
)
