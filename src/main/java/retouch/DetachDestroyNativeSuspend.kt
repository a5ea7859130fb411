package retouch

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class DetachDestroyNativeSuspend(
    private val retouchManager: RetouchManager
) {

    suspend fun invokeSuspend() {
        // No render view means nothing is destroyed.
        retouchManager.previewView.getRenderView()?.let { v ->
            if (!v.released) {
                // With a live surface renderer the native destroy call runs on the GL thread.
                if (v.renderer != null) {
                    // Wait until the GL thread has handled the queued event
                    suspendCancellableCoroutine<Unit> { cont ->
                        v.queueEvent {
                            GPUPixel.nativeDestroyBeautifyModel()
                            cont.resume(Unit)
                        }
                    }
                } else {
                    GPUPixel.nativeDestroyBeautifyModel()
                }
            } else {
                GPUPixel.nativeDestroyBeautifyModel()
            }
        } ?: return
    }
}
