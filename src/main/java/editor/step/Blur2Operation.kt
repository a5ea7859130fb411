package editor.step

import android.content.Context
import android.graphics.Bitmap
import decoder.UriBitmapDecoder
import java.lang.ref.SoftReference

class Blur2Operation(
        val objectBitmap: SoftReference<Bitmap>,
        val snapshotFilePath: String,
        ){

    /**
     * Prefers the decoded snapshot file, falling back to the soft-held bitmap.
     */
    suspend fun getBitmapNoCompress(context: Context): Bitmap?{
        val bitmap = UriBitmapDecoder.decodeBitmap(context, snapshotFilePath)
        // Null when decoding fails and the soft reference was already cleared.
        return bitmap ?: objectBitmap.get()
    }
}
