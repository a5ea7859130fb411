package editui

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel

/** Queued on the retouch view's GL thread when the editor closes: frees the GPU pipeline. */
class GpuReleaseRunnable(private val id: Int) : Runnable {
    override fun run() {
        GPUPixel.nativeDestroy()
    }
}
