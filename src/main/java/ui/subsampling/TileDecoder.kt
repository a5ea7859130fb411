/*
 * Contract for region-by-region image decoding: init takes a Uri and returns the image size as a
 * Point, and decodeRegion returns a Bitmap for a Rect at a given sample size.
 */
package ui.subsampling

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import java.io.IOException

interface TileDecoder {
    val isReady: Boolean
    fun recycle()
    @Throws(IOException::class)
    fun init(context: Context, uri: Uri): Point
    fun decodeRegion(sampleSize: Int, rect: Rect): Bitmap
}
