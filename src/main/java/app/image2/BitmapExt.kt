/*
 * Lets a possibly null Bitmap be checked by calling BitmapUtils.isUsable as an extension.
 */
package app.image2

import android.graphics.Bitmap

/**
 * A null receiver is passed through unchanged, so BitmapUtils decides the result for null.
 */
fun Bitmap?.isUsable(): Boolean = BitmapUtils.isUsable(this)
