package app.cropview

import android.graphics.RectF

/**
 * One change made in the crop view, as the editor canvas publishes it (cropHistory): the crop
 * frame on the picture and the rotation and perspective in force after the change.
 */
data class CropHistoryItem(
    val cropRect: RectF,
    val rotateDegree: Float,
    val scrollDegree: Float,
    val perspectiveHorizontal: Float,
    val perspectiveVertical: Float,
)
