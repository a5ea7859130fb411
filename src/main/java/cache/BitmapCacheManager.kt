package cache

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache

/** Bitmaps of editor steps, kept in memory up to an eighth of the app's memory class. */
class BitmapCacheManager(context: Context) {
    val context: Context = context.applicationContext ?: context

    private val cache: LruCache<Any, Bitmap> = run {
        val memoryMb = (this.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.memoryClass ?: 64
        object : LruCache<Any, Bitmap>(memoryMb * 1024 * 1024 / 8) {
            override fun sizeOf(key: Any, value: Bitmap): Int = value.allocationByteCount
        }
    }

    fun put(step: Any, bitmap: Bitmap) {
        cache.put(step, bitmap)
    }

    operator fun get(step: Any): Bitmap? = cache.get(step)

    /** `cache[step] = bitmap`, as the editor core writes it. */
    operator fun set(step: Any, bitmap: Bitmap) = put(step, bitmap)

    fun putBitmap(step: Any, bitmap: Bitmap) = put(step, bitmap)
    fun putStep(step: Any, bitmap: Bitmap) = put(step, bitmap)
    fun cache(step: Any, bitmap: Bitmap) = put(step, bitmap)
    fun getBitmap(step: Any): Bitmap? = get(step)

    fun clear() = cache.evictAll()
}
