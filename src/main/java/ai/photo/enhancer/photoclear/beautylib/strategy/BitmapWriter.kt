/*
 * Bridges a bitmap callback to a suspended coroutine: each invoke resumes the continuation with
 * the bitmap through CoroutineUtils.resumeIfActive.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import android.graphics.Bitmap
import app.util.CoroutineUtils
import kotlinx.coroutines.CancellableContinuation

class BitmapWriter(private val continuation: CancellableContinuation<Bitmap>) :
    Function1<Bitmap, Unit> {

    override operator fun invoke(bitmap: Bitmap) {
        CoroutineUtils.resumeIfActive(continuation, bitmap)
    }
}
