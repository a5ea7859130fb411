package ai.photo.enhancer.photoclear

import android.graphics.Bitmap

/** Scales a picture to an exact size (a frame of a card animation to its view's size). */
object BitmapScaler {
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)
}
