/*
 * Bridges a bitmap consumer to a coroutine: each Bitmap it receives resumes the continuation
 * through resumeIfActive.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import android.graphics.Bitmap
import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

class ResumeWithBitmapCallback(
    private val continuation: CancellableContinuation<Bitmap?>
) : (Bitmap) -> Unit {

    override operator fun invoke(bitmap: Bitmap) {
        continuation.resumeIfActive(bitmap)
    }
}
