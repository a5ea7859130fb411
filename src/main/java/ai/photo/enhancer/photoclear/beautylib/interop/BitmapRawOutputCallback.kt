/*
 * Turns raw RGBA frames from the native output into an ARGB_8888 Bitmap and passes at most one of
 * them to bitmapCallbackFunc. With rightNow, or when there is no renderer, the first frame is
 * delivered. Otherwise frames are only cached until the renderer's draw-finished action runs, and
 * 2000 ms later the newest cached frame is fed back through onImageData.
 */
package ai.photo.enhancer.photoclear.beautylib.interop

import android.graphics.Bitmap
import androidx.annotation.Keep
import beautify.renderer.GPUPixelGLSurfaceView

@Keep
class BitmapRawOutputCallback(
    private val rightNow: Boolean,
    private val gpuPixelView: GPUPixelGLSurfaceView?,
    private val bitmapCallbackFunc: (Bitmap) -> Unit
) : RawOutputCallback {

    private var isEnd = false
    private var isFinished = rightNow
    /**
     * Newest frame as data, width and height, kept while delivery is not yet allowed and cleared
     * once a frame is delivered.
     */
    private var resultCache: Triple<ByteArray, Int, Int>? = null

    override fun onImageData(
        data: ByteArray,
        width: Int,
        height: Int,
        bytesPerRow: Int,
        ts: Long
    ) {
        // Under the lock, isEnd is checked and set in one step, so two frames arriving together
        // cannot both be converted.
        synchronized(this) {
            if (isEnd) return
            resultCache = Triple(data, width, height)
            if (!isFinished) return
            resultCache = null
            isFinished = true
            isEnd = true
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val pixelCount = width * height
        val intArray = IntArray(pixelCount)
        // Pack RGBA bytes into ARGB ints
        for (i in 0 until pixelCount) {
            val r = data[i * 4].toInt() and 0xFF
            val g = data[i * 4 + 1].toInt() and 0xFF
            val b = data[i * 4 + 2].toInt() and 0xFF
            val a = data[i * 4 + 3].toInt() and 0xFF
            // Bytes 0x10, 0x20, 0x30, 0xFF at index i*4 become 0xFF102030; the indexing assumes
            // tightly packed rows of four bytes per pixel.
            intArray[i] = (a shl 24) or (r shl 16) or (g shl 8) or b
        }
        bitmap.setPixels(intArray, 0, width, 0, 0, width, height)
        bitmapCallbackFunc.invoke(bitmap)
    }

    fun startProcess() {
        val renderer = gpuPixelView?.renderer
        if (rightNow || renderer == null) {
            isFinished = true
        } else {
            renderer.onDrawFinishedActionList.add {
                isFinished = true
                // Deliver the last cached frame a while after drawing has finished
                gpuPixelView?.postDelayed(
                    {
                        if (isFinished) {
                            val cache = resultCache
                            if (cache != null) onImageData(
                                cache.first,
                                cache.second,
                                cache.third,
                                4 * cache.second,
                                System.currentTimeMillis()
                            )
                        }
                    },
                    2000L
                )
            }
        }
    }
}
