package ai.photo.enhancer.photoclear

import android.graphics.Bitmap

/** A way of blurring a bitmap by a radius (NativeBlurProcess does it with the native "blur" library). */
interface BlurProcess {
    fun blur(original: Bitmap, radius: Float): Bitmap
}
