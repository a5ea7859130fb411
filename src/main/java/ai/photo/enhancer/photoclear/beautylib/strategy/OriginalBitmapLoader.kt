/*
 * Coroutine body that converts the bitmap with toArgb8888, then passes the converted copy through
 * padToEven and returns that result.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import android.graphics.Bitmap
import app.image3.padToEven
import app.image3.toArgb8888
import kotlinx.coroutines.CoroutineScope

class OriginalBitmapLoader(private val bitmap: Bitmap) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val argb = toArgb8888(bitmap)
        return padToEven(argb)
    }
}
