/*
 * Bitmap helpers that convert a bitmap to ARGB_8888 and stretch it to even dimensions; each
 * returns the receiver itself when no work is needed.
 */
package app.image3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

internal fun Bitmap.toArgb8888(): Bitmap {
    if (this.config == Bitmap.Config.ARGB_8888) return this
    val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(newBitmap)
    // Drawing at the origin with no Paint copies the pixels into the new format and leaves the
    // source bitmap untouched.
    canvas.drawBitmap(this, 0f, 0f, null)
    return newBitmap
}

internal fun Bitmap.padToEven(): Bitmap {
    val width = this.width
    val height = this.height
    val evenWidth = if (width % 2 == 0) width else width + 1
    val evenHeight = if (height % 2 == 0) height else height + 1
    if (evenWidth == width && evenHeight == height) return this

    val scaleX = evenWidth.toFloat() / width
    val scaleY = evenHeight.toFloat() / height
    val matrix = Matrix()
    matrix.postScale(scaleX, scaleY)
    // Scales rather than pads: a 101x200 bitmap gets scaleX 102/101, becomes 102x200, and is
    // filtered.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
