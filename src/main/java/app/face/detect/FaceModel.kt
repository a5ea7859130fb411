/*
 * Holds one face's bounding box; area is its width times its height.
 */
package app.face.detect

import android.graphics.RectF

class FaceModel {
    var boundingBox: RectF = RectF()

    fun area(): Float {
        return boundingBox.let { it.width() * it.height() }
    }
}
