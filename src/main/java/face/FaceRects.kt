package face

import android.graphics.RectF

/** Lookups in the detected face list (face id to its box). */
object FaceRects {
    /** The entry of the face with this id, or null when the list holds no such face. */
    @JvmStatic
    fun findFaceRect(faceId: Int, faces: List<Pair<Int, RectF>>): Pair<Int, RectF>? =
        faces.firstOrNull { it.first == faceId }
}
