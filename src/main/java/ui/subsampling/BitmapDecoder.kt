/*
 * Decodes a whole image from a Uri into one Bitmap, or fails with IOException.
 */
package ui.subsampling

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.IOException

interface BitmapDecoder {
    @Throws(IOException::class)
    fun decode(context: Context, uri: Uri): Bitmap
}
