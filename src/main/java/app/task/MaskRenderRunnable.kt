/*
 * Runnable with two paths chosen by type. Type 0 wraps a Runnable and its completer in an
 * OperationRunnable and hands it to the executor's delegate, so the work runs there and any
 * Exception is set on the future. Any other type needs an EGL context current on the calling
 * thread. It maps the beautify tool to a native filter id, converts the source bitmap to ARGB_8888
 * data, and runs the native mask filter into a fresh bitmap of the same size. It then asks the
 * strategy to render.
 */
package app.task

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import ai.photo.enhancer.photoclear.beautylib.strategy.ManualProcessingStrategy
import android.graphics.Bitmap
import android.opengl.EGL14
import beautify.params.DefaultBeautifyResult
import app.image3.padToEven
import app.image3.toArgb8888

// The type selects which task this runnable performs.
public class MaskRenderRunnable(
    val target: Any,
    val bitmap: Any?,
    val owner: Any,
    val type: Int,

    ) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val executor = target as DelegatingExecutor
                val completer = owner as DelegatingFuture.Completer
                // In type 0 the bitmap field carries the Runnable and owner carries the completer.
                val runnable = bitmap as Runnable
                val operationRunnables = OperationRunnable(0, runnable, completer)
                executor.delegate.execute(operationRunnables)
            }
            else -> {
                // Without a current EGL context on this thread the call does nothing.
                if (EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT) {
                    val skinSettings = target as DefaultBeautifyResult
                    val toolsType = skinSettings.beautifyToolsType
                    // Maps the tool to the native mask filter id.
                    val filterType = when (toolsType.ordinal) {
                        0 -> 4
                        1 -> 3
                        2 -> 2
                        3 -> 5
                        else -> -1
                    }
                    // A null bitmap falls back to the settings' defaultBitmap.
                    val sourceBitmap = bitmap as Bitmap? ?: skinSettings.defaultBitmap
                    val sourceRgbaData = sourceBitmap.toArgb8888().padToEven()
                    val resultRgbaData = Bitmap.createBitmap(
                        sourceBitmap.width,
                        sourceBitmap.height,
                        Bitmap.Config.ARGB_8888
                    )
                    GPUPixel.nativeApplyMaskFilter(
                        filterType,
                        sourceRgbaData,
                        resultRgbaData,
                    )
                    val filterStrategy = owner as ManualProcessingStrategy
                    // The render is requested only after the native filter call has returned.
                    filterStrategy.requestRender()
                }
            }
        }
    }
}
