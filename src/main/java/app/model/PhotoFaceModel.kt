package app.model

import android.graphics.RectF

/**
 * 图片人脸模型
 * @property id Long
 * @property photoId Long
 * @property haveFace Boolean
 * @property faceRectFLeft Float
 * @property faceRectFTop Float
 * @property faceRectFRight Float
 * @property faceRectFBottom Float
 * @property isMark Boolean
 * @property backupLong1 Long
 * @property backupString1 String
 */
data class PhotoFaceModel(
    var id: Long = 0L,
    var photoId: Long = 0L,
    var haveFace: Boolean = false,
    var faceRectFLeft: Float = 0F,
    var faceRectFTop: Float = 0F,
    var faceRectFRight: Float = 0F,
    var faceRectFBottom: Float = 0F,
    var isMark: Boolean = false,

    var backupLong1: Long = 0L,
    var backupString1: String = ""
) {

    /**
     * Copies the four edges into separate Float fields; later changes to rectF do not affect this
     * model.
     */
    fun setFaceRectF(rectF: RectF) {
        faceRectFLeft = rectF.left
        faceRectFTop = rectF.top
        faceRectFRight = rectF.right
        faceRectFBottom = rectF.bottom
    }

}
