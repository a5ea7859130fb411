/*
 * Loads a picture through Glide at screen size with fit-center downsampling, then, unless only the
 * bitmap is wanted, runs face detection on the same path and scales each face box in place to the
 * bitmap's size. Results always reach the callback on the main dispatcher, and any failure along
 * the way is reported as a null bitmap.
 */
package app.preview

import android.content.Context
import android.graphics.RectF
import app.device.ScreenUtils
import app.face.detect.FaceDetector
import app.face.detect.FaceModel
import app.rewardad.PicLoadCallback
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min

/**
 * Loads the picture at [path] in screen size and hands it to [picLoadCallback] on the main thread.
 * Unless [justGetBitmap] is set, detected faces are passed along with boxes scaled to the bitmap.
 */
suspend fun loadPicFromVideo(
    context: Context,
    path: String,
    justGetBitmap: Boolean,
    picLoadCallback: PicLoadCallback
) {
    try {
        val width = ScreenUtils.getScreenWidthPx(context)
        val height = ScreenUtils.getScreenHeightPx(context)
        val options = RequestOptions()
        options.downsample(DownsampleStrategy.FIT_CENTER)
        // Glide's get() blocks the calling thread until the load finishes, so this suspend
        // function must run off the main thread.
        val bitmap =
            com.bumptech.glide.Glide.with(context)
                .asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(options)
                .submit(width, height).get()

        if (justGetBitmap) {
            withContext(Dispatchers.Main) {
                // When the bitmap is present it goes through onBitmapWithFaces with null faces,
                // not through onBitmap.
                if (bitmap != null) {
                    picLoadCallback.onBitmapWithFaces(bitmap, null)
                } else {
                    picLoadCallback.onBitmap(null)
                }
            }
            return
        }

        val faceDetector = FaceDetector.getInstance()
        val faceModels: ArrayList<FaceModel>? = faceDetector.detectFacesLive(context, path)
        val newFaceModels = ArrayList<FaceModel>()
        // face boxes are reported for a 480px short side
        val scale = min(bitmap.width, bitmap.height) / 480.0f
        if (!faceModels.isNullOrEmpty()) {
            for (faceModel in faceModels) {
                val originRect = faceModel.boundingBox
                val newFaceRect = RectF(originRect)
                newFaceRect.top *= scale
                newFaceRect.left *= scale
                newFaceRect.right *= scale
                newFaceRect.bottom *= scale
                // The scaled values are written back into the model's own rect, so newFaceModels
                // holds the same, now changed, objects.
                originRect.set(newFaceRect)
                newFaceModels.add(faceModel)
            }
            withContext(Dispatchers.Main) {
                picLoadCallback.onBitmapWithFaces(bitmap, newFaceModels)
            }
        } else {
            withContext(Dispatchers.Main) {
                picLoadCallback.onBitmap(bitmap)
            }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        withContext(Dispatchers.Main) {
            picLoadCallback.onBitmap(null)
        }
    }
}
