/*
 * Runs face detection for an edit step and attaches the result to the step as FaceData.
 * Construction starts detection for step 0. Each call creates a CompletableDeferred and passes it
 * with the step under the key "face_data". It then launches a job on the activity scope that loads
 * the step's bitmap on the main thread, scales it and detects faces on IO, and completes the
 * deferred with the face boxes. Running jobs are kept in jobs so they can be cancelled together.
 * Every path completes the deferred, with an empty FaceData on any failure or cancellation.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import contextcheck.ContextChecker
import log.LogUtil as CrashLogger
import app.cache.FaceData
import app.cache.EPhotoEditor as PhotoEditor
import editor.step.EditStep
import facedetect.DetectCallback
import facedetect.DetectFailureListener
import facedetect.FaceDetectHelper
import app.face.detect.FaceModel
import faceresult.FacesSuccessHandler
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.max
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoStepDetectIntercept(
    val context: PhotoEditActivity,
    val scope: PhotoEditActivity,
    val photoEditor: PhotoEditor
) {

    /**
     * This is declared before init, so the list already exists when the constructor's first
     * detection adds its job.
     */
    val jobs: MutableList<Job> = androidx.media3.effect.t0_2.c()

    /** The running detection jobs; the activity cancels them when it is destroyed. */
    val detectList: MutableList<Job> get() = jobs

    init {
        val step = photoEditor.editorCore.stepManager.getStep(0)
        updateStepMetaData(step)
    }

    fun updateStepMetaData(step: EditStep) {

        // Only the first complete call sets the value; later calls, such as the one in the
        // completion handler, return false and change nothing.
        val handler = CompletableDeferred<FaceData>()
        androidx.datastore.preferences.protobuf.n0_2.k(step, "face_data", handler)

        val def = scope.launch(Dispatchers.Main) {
            val bitmap = photoEditor.getBitmapByStep(step)
            if (bitmap == null) {
                // The job leaves the list early, so the later removal in the completion handler
                // finds nothing and has no effect.
                coroutineContext[Job]?.let { jobs.remove(it) }
                handler.complete(FaceData(emptyList()))
                return@launch
            }
            val faceList = withContext(Dispatchers.IO) {
                val helper = FaceDetectHelper.instance
                val activity = context
                // suspendCoroutine turns the detector's listener callbacks into a suspension, so
                // the coroutine resumes only once the callback resumes the continuation, whether
                // with faces or through onError.
                suspendCoroutine<ArrayList<FaceModel>?> { continuation ->
                    val resumed = Ref.BooleanRef()
                    val callback = DetectCallback(resumed, continuation)
                    try {
                        if (!ContextChecker.isUsable(activity)) {
                            callback.onError(Exception("context is invalid"))
                        } else {
                            // The detector is built once with default options and kept in
                            // FaceDetectHelper for later calls.
                            if (FaceDetectHelper.faceDetector == null) {
                                val options = FaceDetectorOptions.Builder().build()
                                FaceDetectHelper.faceDetector = FaceDetection.getClient(options)
                            }
                            val ratio = bitmap.width.toFloat() / bitmap.height
                            // Width-to-height ratios outside 0.1 to 10 are rejected. For example,
                            // 4000x300 gives a ratio of about 13.3 and ends in onError.
                            if (!(ratio > 10f) && !(ratio < 0.1f)) {
                                // long and short side, not used further
                                val longSide = if (bitmap.width > bitmap.height) bitmap.width else bitmap.height
                                val shortSide = if (bitmap.width > bitmap.height) bitmap.height else bitmap.width
                                // scale so that the shorter side becomes 480px
                                val scaledResult = runCatching {
                                    val width = bitmap.width
                                    val height = bitmap.height
                                    val target = 480f
                                    // For example, 1000x500 gives a scale of max(0.48, 0.96) =
                                    // 0.96 and a 960x480 bitmap, and ceil keeps the shorter side
                                    // from rounding below 480.
                                    val scale = max(target / width, target / height)
                                    Bitmap.createScaledBitmap(
                                        bitmap,
                                        ceil(width * scale).toInt(),
                                        ceil(height * scale).toInt(),
                                        true
                                    )
                                }
                                scaledResult.exceptionOrNull()?.let { e ->
                                    e.printStackTrace()
                                    CrashLogger.log("fdhdiffcb", e)
                                }
                                val scaled = scaledResult.getOrNull()
                                if (scaled == null) {
                                    callback.onError(Exception("decode bitmap fail"))
                                } else {
                                    val image = InputImage.fromBitmap(scaled, 0)
                                    FaceDetectHelper.faceDetector?.process(image)
                                        ?.addOnSuccessListener(FacesSuccessHandler(helper, scaled, callback)::invoke)
                                        ?.addOnFailureListener(DetectFailureListener(callback))
                                    // This runs after the process chain: if the detector is null,
                                    // process was never called, and onError reports that instead.
                                    if (FaceDetectHelper.faceDetector == null) {
                                        callback.onError(NullPointerException("faceDetector null"))
                                    }
                                }
                            } else {
                                callback.onError(Exception("bitmap size not support"))
                            }
                        }
                    } catch (e: Throwable) {
                        CrashLogger.log("fdhdiffc", e)
                        callback.onError(Exception(e))
                    }
                }
            }
            // A null face list becomes empty; otherwise each face's bounding box is paired with
            // its index in detection order.
            val rangeList = faceList?.mapIndexed { index, fu -> index to fu.boundingBox } ?: emptyList()
            handler.complete(FaceData(rangeList))
        }

        jobs.add(def)

        // This handler runs on normal completion, failure and cancellation alike, and each time it
        // drops the job from the list.
        def.invokeOnCompletion {
            jobs.remove(def)
            // A job that ends without a result still leaves the step with an empty FaceData.
            handler.complete(FaceData(emptyList()))
        }
    }
}
