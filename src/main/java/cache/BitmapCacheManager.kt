package cache

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import editor.step.EditStep

/** Bitmaps of editor steps, kept in memory up to an eighth of the app's memory class. */
class BitmapCacheManager(context: Context) {
    val context: Context = context.applicationContext ?: context

    private val cache: LruCache<Any, Bitmap> = run {
        val memoryMb = (this.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.memoryClass ?: 64
        object : LruCache<Any, Bitmap>(memoryMb * 1024 * 1024 / 8) {
            override fun sizeOf(key: Any, value: Bitmap): Int = value.allocationByteCount
        }
    }

    /** Pictures of cached steps (the loaded one, crops, turns, skews): the steps after them replay from these, so none is evicted. */
    private val kept = HashMap<Any, Bitmap>()

    fun put(step: Any, bitmap: Bitmap) {
        if ((step as? EditStep)?.editType?.hasCache() == true) kept[step] = bitmap else cache.put(step, bitmap)
    }

    operator fun get(step: Any): Bitmap? = kept[step] ?: cache.get(step)

    /** `cache[step] = bitmap`, as the editor core writes it. */
    operator fun set(step: Any, bitmap: Bitmap) = put(step, bitmap)

    fun putBitmap(step: Any, bitmap: Bitmap) = put(step, bitmap)
    fun putStep(step: Any, bitmap: Bitmap) = put(step, bitmap)
    fun cache(step: Any, bitmap: Bitmap) = put(step, bitmap)
    fun getBitmap(step: Any): Bitmap? = get(step)

    fun clear() {
        kept.clear()
        cache.evictAll()
    }
}
