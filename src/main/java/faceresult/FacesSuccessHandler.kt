package faceresult

import android.graphics.Bitmap
import android.graphics.RectF
import app.face.detect.FaceModel
import com.google.mlkit.vision.face.Face
import facedetect.DetectCallback
import facedetect.FaceDetectHelper

/**
 * Turns the detector's faces into FaceModels whose boxes are fractions of the detected bitmap's
 * size (left 0.25 = a quarter of the width), the form the face box view draws.
 */
class FacesSuccessHandler(
    private val helper: FaceDetectHelper,
    private val bitmap: Bitmap,
    private val callback: DetectCallback,
) {
    fun invoke(faces: List<Face>) {
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val models = ArrayList<FaceModel>(faces.size)
        for (face in faces) {
            val box = face.boundingBox
            models.add(FaceModel().apply {
                boundingBox = RectF(box.left / width, box.top / height, box.right / width, box.bottom / height)
            })
        }
        callback.onSuccess(models)
    }
}
