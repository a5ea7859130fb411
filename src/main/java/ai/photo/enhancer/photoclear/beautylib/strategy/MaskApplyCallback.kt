/*
 * Runs on the GL thread after startProcess hands it over. When isExist is true, it maps the tool
 * type to a native mask filter id, applies the mask to the padded ARGB_8888 origin bitmap and
 * requests a render.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import android.graphics.Bitmap
import app.image3.padToEven
import app.image3.toArgb8888
import app.util.resumeIfActive
import beautify.params.DefaultBeautifyResult
import beautify.params.ManualBeautifyParams
import beautify.params.ProcessParams
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

internal class MaskApplyCallback(
    private val initParams: DefaultBeautifyResult,
    private val params: ProcessParams,
    private val owner: ManualProcessingStrategy,
    private val continuation: CancellableContinuation<Unit>,
    private val result: Ref.ObjectRef<Bitmap>
) : (Boolean) -> Unit {
    override fun invoke(isExist: Boolean) {
        if (isExist) {
            // 按工具类型选择 mask 滤镜类型
            val maskType = when (initParams.toolsType.ordinal) {
                // Same mapping as the strategy, but an unknown ordinal passes -1 instead of
                // skipping the call.
                0 -> 4
                1 -> 3
                2 -> 2
                3 -> 5
                else -> -1
            }
            System.currentTimeMillis()
            // The cast holds because startProcess builds this callback only after checking that
            // params is ManualBeautifyParams.
            val params = params as ManualBeautifyParams
            GPUPixel.nativeApplyMaskFilter(
                maskType, // 设置美颜效果
                params.originBitmap.toArgb8888().padToEven(), // image1
                params.mask, // image2 指定的Mask
                if (params.getResult) BitmapResultCallback(result) else null // callback
            )
            owner.requestRender() // 渲染图片
        }
        // Resumes whether or not isExist is true, which lets startProcess release the mutex and
        // return.
        continuation.resumeIfActive(Unit)
    }
}
