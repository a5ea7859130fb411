package facedetect

import com.google.android.gms.tasks.OnFailureListener

/** A failed detection task ends the detection with an error. */
class DetectFailureListener(private val callback: DetectCallback) : OnFailureListener {
    override fun onFailure(e: Exception) = callback.onError(e)
}
