package app.render

import android.graphics.Bitmap

/**
 * The scaled tool icons AdjustShapeView draws, shared by every instance: each new view installs a
 * fresh [cache] and fills it as icons are first drawn.
 */
class IconCache {
    companion object {
        lateinit var cache: BitmapLruCache

        @JvmStatic
        fun putBitmap(resId: Int, bitmap: Bitmap?) {
            if (bitmap != null && cache.get(resId) == null) cache.put(resId, bitmap)
        }
    }
}
