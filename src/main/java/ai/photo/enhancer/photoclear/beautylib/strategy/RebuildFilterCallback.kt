/*
 * Captures one rendered frame of an AutoBeautifyProcessingStrategy as a Bitmap for a suspended
 * caller. It is the (Boolean) callback for a GL-thread run. On failure it resumes the caller with
 * null. On success it registers and starts a raw-output callback that resumes the caller with the
 * frame. It then applies the current filter type with zero values and requests the render that
 * produces that frame.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import ai.photo.enhancer.photoclear.beautylib.interop.BitmapRawOutputCallback
import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import android.graphics.Bitmap
import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

class RebuildFilterCallback(
    private val beautyContext: AbBeautifyProcessingStrategy.BeautyContext,
    private val strategy: AutoBeautifyProcessingStrategy,
    private val continuation: CancellableContinuation<Bitmap?>
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        // A failed GL run resumes with null so the waiting coroutine does not hang.
        if (!success) {
            continuation.resumeIfActive(null)
            return
        }

        // The output callback is registered and started before any filter call or render request,
        // so the frame rendered below reaches ResumeWithBitmapCallback.
        GPUPixel.nativeTargetRawDataSetCallback(
            BitmapRawOutputCallback(
                true,
                beautyContext.surfaceView,
                ResumeWithBitmapCallback(continuation)
            ).also { it.startProcess() }
        )

        // The branch follows strategy.currentType.filterType; every branch passes 0f for each
        // value, and BLEND passes six of them.
        when (strategy.currentType.filterType) {
            BeautificationFilterType.BASIC -> GPUPixel.nativeApplySmoothFilter(0f)
            BeautificationFilterType.BLEMISH -> GPUPixel.nativeApplyRemoveCircleFilter(0f)
            BeautificationFilterType.BLACKHEADS -> GPUPixel.nativeApplyRemoveAcneFilter(0f)
            BeautificationFilterType.WRINKLES -> GPUPixel.nativeApplyRemoveWrinkleFilter(0f)
            BeautificationFilterType.TEETH -> GPUPixel.nativeApplyTeethFilter(0f)
            BeautificationFilterType.BLEND -> GPUPixel.nativeApplyAutoFilter(
                0f, 0f, 0f, 0f, 0f, 0f
            )
        }
        // 触发渲染请求
        strategy.requestRender()
    }
}
