package facedetect

import app.face.detect.FaceModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Resumes a detection's continuation with the faces found, or with null on an error. The shared
 * flag makes sure it is resumed only once, whichever path reports first.
 */
class DetectCallback(
    private val resumed: Ref.BooleanRef,
    private val continuation: Continuation<ArrayList<FaceModel>?>,
) {
    fun onSuccess(faces: ArrayList<FaceModel>) {
        if (resumed.element) return
        resumed.element = true
        continuation.resume(faces)
    }

    fun onError(error: Exception) {
        if (resumed.element) return
        resumed.element = true
        error.printStackTrace()
        continuation.resume(null)
    }
}
