/*
 * Drives the native GPUPixel skin colour filter. startInitialize hands the native filter a key,
 * the context bitmap and six asset images. startProcess keeps the newest parameters by seq under a
 * mutex and queues the filter call on the GL thread, checking seq there again against applySeq.
 * resumeRenderInGlThread and applyFilter replay the stored parameters. showOrigin,
 * applyRebuildFilter and getSourceBitmap render with value 0 and skinType 10 instead.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import beauty.remote.ProcessResult
import android.content.Context
import android.graphics.Bitmap
import android.opengl.EGL14
import androidx.annotation.Keep
import app.image3.padToEven
import app.image3.toArgb8888
import beautify.params.BeautifyResult as InitParams
import beautify.params.ProcessParams
import beautify.params.BitmapBeautifyResult as SkinBeautifyInitParams
import beautify.params.SkinBeautifyProcessParams
import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 皮肤美化处理策略实现
 */
@Keep
class SkinBeautifyProcessingStrategy(applicationContext: Context, scope: CoroutineScope) :
    AbBeautifyProcessingStrategy(applicationContext, scope) {

    /**
     * Newest parameters accepted by startProcess, replayed by resumeRenderInGlThread and
     * applyFilter; dispose puts EMPTY_PARAMS back.
     */
    private var skinApplyParams: SkinBeautifyProcessParams = EMPTY_PARAMS

    /**
     * Guards the seq comparison and swap of skinApplyParams in startProcess, and the read in
     * applyFilter.
     */
    private val mutex = Mutex()

    companion object {
        private val EMPTY_PARAMS = SkinBeautifyProcessParams(10, 0, -1L)

        /**
         * Shows the original skin: the skin colour filter at strength 0 (type 10), then a redraw,
         * as showOrigin does. Runs on the GL thread (queued by DeferredActionRunnable2 kind 5).
         */
        fun applyOriginSkinFilter(strategy: SkinBeautifyProcessingStrategy) {
            GPUPixel.nativeApplySkinColorFilter(0f, 10)
            strategy.requestRender()
        }
    }

    override suspend fun getSourceBitmap(): Bitmap? {
        // Without a context there is nothing to capture, so this returns null without queueing GL
        // work.
        val context = this.beautyContext ?: return null
        // Suspends until SkinColorCallback resumes it with the captured frame, or with null if the
        // GL run fails.
        return suspendCancellableCoroutine { continuation ->
            this.runInGlThread(SkinColorCallback(context, this, continuation))
        }
    }

    override fun resumeRenderInGlThread() {
        val context = this.beautyContext ?: return
        val renderer = context.surfaceView.renderer
        // Skips the native call when the renderer is missing or not yet initialised.
        if (renderer == null || !renderer.isInitialized.get()) return
        val rebuildParams = this.skinApplyParams
        GPUPixel.nativeApplySkinColorFilter(rebuildParams.skinColorFilterValue.toFloat(), rebuildParams.skinType)
    }

    override suspend fun showOrigin(bitmap: Bitmap) {
        // The outer event only checks that an EGL context is current on the GL thread. Only then
        // does it queue a second event, which applies the filter and requests a render.
        this.beautyContext?.surfaceView?.queueEvent {
            if (EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT) {
                this.beautyContext?.surfaceView?.queueEvent {
                    GPUPixel.nativeApplySkinColorFilter(0f, 10)
                    this.requestRender()
                }
            }
        }
    }

    override suspend fun startInitialize(context: AbBeautifyProcessingStrategy.BeautyContext, params: InitParams, key: String) {
        if (params !is SkinBeautifyInitParams) {
            // A mismatched params type throws only in test mode; otherwise initialisation
            // continues, since params is not read below.
            require(!isTestMode) { "Invalid params type: ${ params::class.java.name }. Expected SkinBeautifyInitParams." }
        }
        System.currentTimeMillis()
        // The bitmap goes through toArgb8888 and padToEven before it reaches the native filter.
        GPUPixel.nativeInitSkinColorFilter(
            key,
            context.bitmap.toArgb8888().padToEven(),
            "img/img_skin_color_skin_warm",
            "img/img_skin_color_global_warm",
            "img/img_skin_color_skin_cold",
            "img/img_skin_color_global_cold",
            "img/img_skin_color_skin_dark",
            "img/img_skin_color_global_dark",
        )
    }

    override suspend fun startProcess(context: AbBeautifyProcessingStrategy.BeautyContext, params: ProcessParams): ProcessResult {
        if (params !is SkinBeautifyProcessParams) {
            require(!isTestMode) { "Invalid params type: ${ params::class.java.name }. Expected SkinBeautifyProcessParams." }
            // Outside test mode a mismatched type is ignored and an empty result is returned.
            return ProcessResult(null)
        }
        val shouldApply = mutex.withLock {
            // With stored seq 5, seq 7 is accepted and a later seq 6 is rejected. An equal seq is
            // accepted, so resending the same seq applies it again.
            if (params.seq >= this.skinApplyParams.seq) {
                this.skinApplyParams = params
                true
            } else {
                false
            }
        }
        if (shouldApply) {
            this.runInGlThread { success ->
                if (success && params.seq >= this.applySeq) {
                    this.applySeq = params.seq
                    GPUPixel.nativeApplySkinColorFilter(
                        params.skinColorFilterValue.toFloat(),
                        params.skinType,
                    )
                    this.requestRender()
                }
            }
        }
        // The result carries no bitmap on any path; the filtered image appears only through the
        // render request.
        return ProcessResult(null)
    }

    override fun tryNativeSelectFaceId(faceId: Int, sourceToCurrent: Boolean) {
    }

    override fun dispose() {
        super.dispose()
        // Reset after super.dispose, so later startProcess calls compare against EMPTY_PARAMS
        // rather than the last session's seq.
        this.skinApplyParams = EMPTY_PARAMS
    }

    override suspend fun updateResultBitmap(bitmap: Bitmap, params: ProcessParams) {
    }

    override suspend fun applyFilter() {
        // The parameters are read under the lock, and process runs after it is released.
        mutex.withLock { this.skinApplyParams }.also { process(it) }
    }

    override fun applyRebuildFilter(context: AbBeautifyProcessingStrategy.BeautyContext) {
        // Same zero-value, skinType 10 call as showOrigin, but it runs directly on the calling
        // thread without queueing.
        GPUPixel.nativeApplySkinColorFilter(0f, 10)
        this.requestRender()
    }
}
