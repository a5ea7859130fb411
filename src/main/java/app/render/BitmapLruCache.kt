package app.render

import android.graphics.Bitmap
import android.util.LruCache

/** Bitmaps by resource id, bounded by their total size in bytes ([maxSize]). */
class BitmapLruCache(maxSize: Int) : LruCache<Int, Bitmap>(maxSize) {
    override fun sizeOf(key: Int, value: Bitmap): Int = value.byteCount
}
