/*
 * Pairs a face id with the Rect that bounds that face.
 */
package beautify.params

import android.graphics.Rect

data class FaceInfo(
    val faceId: Int,
    val faceRect: Rect
)
