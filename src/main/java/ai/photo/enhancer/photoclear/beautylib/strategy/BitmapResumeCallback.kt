/*
 * Adapts a Bitmap callback to coroutines by passing the received bitmap to resumeIfActive on the
 * suspended continuation.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import android.graphics.Bitmap
import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

internal class BitmapResumeCallback(
    private val continuation: CancellableContinuation<Bitmap>
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        continuation.resumeIfActive(bitmap)
    }
}
