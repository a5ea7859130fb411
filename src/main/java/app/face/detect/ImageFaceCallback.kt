/*
 * Resumes a coroutine from detection callbacks: with the face list on success, or with null on
 * error.
 */
package app.face.detect

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class ImageFaceCallback(
    val finished: Ref.BooleanRef,
    val continuation: Continuation<ArrayList<FaceModel>?>
) : FaceDetectionCallback {
    override fun onSuccess(faceModelList: ArrayList<FaceModel>) {
        // The finished flag ensures that the continuation is resumed at most once; any later
        // success or error is ignored.
        if (!finished.element) {
            continuation.resume(faceModelList)
            finished.element = true
        }
    }

    override fun onError(e: Exception) {
        if (!finished.element) {
            continuation.resume(null)
            finished.element = true
        }
    }
}
