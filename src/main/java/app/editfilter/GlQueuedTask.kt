package app.editfilter

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel

/** Queued on the filter GL view's thread (ActionFunction0 kind 0): frees the GPU pipeline. */
class GlQueuedTask : Runnable {
    override fun run() {
        GPUPixel.nativeDestroy()
    }
}
