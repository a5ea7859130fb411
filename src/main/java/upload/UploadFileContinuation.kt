package upload

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** An upload step waiting for the picture it sends: [onBitmap] hands the picture on and resumes it. */
class UploadFileContinuation(private val continuation: Continuation<Bitmap>) {
    fun onBitmap(bitmap: Bitmap) = continuation.resume(bitmap)
}
