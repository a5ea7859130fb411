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
                // A live surface renderer only drains the GL queue; no native destroy call is
                // made.
                if (v.renderer != null) {
                    // Wait until the GL thread has handled the queued event
                    suspendCancellableCoroutine<Unit> { cont ->
                        v.queueEvent { cont.resume(Unit) }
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
