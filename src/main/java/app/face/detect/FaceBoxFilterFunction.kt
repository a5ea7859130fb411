/*
 * Turns ML Kit face detections into FaceModel boxes, keeping only faces that pass the size rule of
 * the given FaceFilterConfig. The scale and decodeScale refs are shared holders read on every
 * call, and scale may be rewritten here. Kept models go through FaceDetector.dedupFaces before
 * onSuccess.
 */
package app.face.detect

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.mlkit.vision.face.Face as DetectedFace
import kotlin.jvm.internal.Ref
import log.Logger

internal class FaceBoxFilterFunction(
    private val filterConfig: FaceFilterConfig,
    private val scale: Ref.FloatRef,
    private val options: BitmapFactory.Options,
    private val decodeScale: Ref.FloatRef,
    private val callback: FaceDetectionCallback,
    private val helper: FaceDetector ,
    private val bitmap: Bitmap,
) : (List<DetectedFace>) -> Unit {

    override fun invoke(detected: List<DetectedFace>) {
        val faceModels = ArrayList<FaceModel>(detected.size)



        if(filterConfig !== FaceFilterConfig.ConfigLimitSize1){  Logger.logBeta("detected face count : ${detected.size}") }


        // A non-positive scale is reset to 1 in the shared ref, so size checks and other holders
        // of the ref see a usable factor.
        if(scale.element <= 0.0f) {
            scale.element = 1f
        }

        for (face in detected) {
            val box = face.boundingBox

            // For LimitSize1, a 150 px wide box at scale 1 clears the 120 floor; with outWidth
            // 2000 and decodeScale 2 the reference width is 1000, giving 0.15, above 0.1.
            val addModel = when(filterConfig) {
                is FaceFilterConfig.ConfigNone -> true

                is FaceFilterConfig.ConfigPercentRectF -> true

                is FaceFilterConfig.ConfigLimitSize1 -> {
                    // Skip only faces that are small relative to the image in both dimensions
                    box.width() * scale.element >= 120 &&
                        (box.width() * scale.element / (options.outWidth.toFloat() / decodeScale.element) >= 0.1f ||
                        box.height() * scale.element / (options.outHeight.toFloat() / decodeScale.element) >= 0.1f)
                }

                is FaceFilterConfig.ConfigLimitSize2 -> {
                    // Both sides must reach 55 after scaling, so a 50 by 60 box at scale 1 is
                    // dropped.
                    box.width() * scale.element >= 55.0f && box.height() * scale.element >= 55.0f
                }
            }

            if(!addModel) continue

            val faceModel = FaceModel()

            // ConfigNone and LimitSize2 store the raw box without scaling, and the other two store
            // normalizeRect of it against the bitmap size.
            when (filterConfig) {
                is FaceFilterConfig.ConfigNone -> faceModel.boundingBox.set(box)
                is FaceFilterConfig.ConfigPercentRectF -> {
                    faceModel.boundingBox.set(FaceDetector.normalizeRect(box, bitmap.width, bitmap.height))
                }
                is FaceFilterConfig.ConfigLimitSize1 -> {
                    faceModel.boundingBox.set(FaceDetector.normalizeRect(box, bitmap.width, bitmap.height))
                }
                is FaceFilterConfig.ConfigLimitSize2 -> faceModel.boundingBox.set(box)
            }

            faceModels.add(faceModel)

        }

        val dedupedFaces = FaceDetector.dedupFaces(faceModels)
        // onSuccess runs even when every face was filtered out, with an empty list.
        callback.onSuccess(dedupedFaces)
    }
}
