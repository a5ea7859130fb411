/*
 * Tears down the native beautify model when run, then resumes the waiting coroutine if it is still
 * active.
 */
package beautify.renderer

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

class DestroyBeautifyRunnable(val continuation: CancellableContinuation<Unit>) : Runnable {
    override fun run() {
        GPUPixel.nativeDestroyBeautifyModel()
        continuation.resumeIfActive(Unit)
    }
}
