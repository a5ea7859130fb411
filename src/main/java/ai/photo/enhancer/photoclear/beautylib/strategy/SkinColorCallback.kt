/*
 * Captures one rendered frame of the skin strategy as a Bitmap for a suspended caller, acting as
 * the (Boolean) callback of a GL-thread run. A failed run resumes the caller with null. On success
 * it registers and starts a raw-output callback wired to BitmapResumeCallback. Only then does it
 * apply the skin colour filter with value 0 and skinType 10 and request the render that yields the
 * frame.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import ai.photo.enhancer.photoclear.beautylib.interop.BitmapRawOutputCallback
import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import android.graphics.Bitmap
import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

class SkinColorCallback(
    private val beautyContext: AbBeautifyProcessingStrategy.BeautyContext,
    private val strategy: SkinBeautifyProcessingStrategy,
    private val continuation: CancellableContinuation<Bitmap?>
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (!success) {
            continuation.resumeIfActive(null)
            return;
        }

        GPUPixel.nativeTargetRawDataSetCallback(
            BitmapRawOutputCallback(
                true,
                beautyContext.surfaceView,
                BitmapResumeCallback(continuation)
            ).also { it.startProcess() }
        )

        GPUPixel.nativeApplySkinColorFilter(0f, 10)
        this.strategy.requestRender()
    }
}
