package render

import android.graphics.Bitmap

/** Receives a bitmap a renderer produced, e.g. to show it on the editor canvas. */
fun interface BitmapCallback {
    fun onBitmap(bitmap: Bitmap)
}
