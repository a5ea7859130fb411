/*
 * Forwards a failed Play services task's exception to the face detection callback's onError.
 */
package app.face.detect

import com.google.android.gms.tasks.OnFailureListener

internal class FailureForwarder(
    private val callback: FaceDetectionCallback
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        callback.onError(e)
    }
}
