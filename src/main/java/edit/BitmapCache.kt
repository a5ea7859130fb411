package edit

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache

/**
 * Bitmaps of retouch steps by key. HIGH entries (such as the origin) stay until removed; LOW
 * entries live in an LRU cache of an eighth of the app's memory class.
 */
class BitmapCache(context: Context) {
    enum class Priority { LOW, HIGH }

    private val pinned = HashMap<String, Bitmap>()

    private val lru: LruCache<String, Bitmap> = run {
        val memoryMb = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.memoryClass ?: 64
        object : LruCache<String, Bitmap>(memoryMb * 1024 * 1024 / 8) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.allocationByteCount
        }
    }

    /** A null bitmap stores nothing. */
    @Synchronized
    fun put(key: String, priority: Priority, bitmap: Bitmap?) {
        if (bitmap == null) return
        remove(key)
        if (priority == Priority.HIGH) pinned[key] = bitmap else lru.put(key, bitmap)
    }

    @Synchronized
    fun get(key: String): Bitmap? = pinned[key] ?: lru.get(key)

    /** Drops every bitmap, the pinned ones too. */
    @Synchronized
    fun clear() {
        pinned.clear()
        lru.evictAll()
    }

    @Synchronized
    fun remove(key: String) {
        pinned.remove(key)
        lru.remove(key)
    }
}
