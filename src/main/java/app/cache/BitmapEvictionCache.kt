/*
 * Bounds in-memory bitmap entries by their bitmap byte count. When an entry is evicted for space,
 * it moves into the shared soft cache. It is then written to disk in a background coroutine on the
 * shared scope, unless the shared cache is disabled.
 */
package app.cache

import androidx.collection.LruCache
import java.lang.ref.SoftReference
import kotlinx.coroutines.launch
import log.LogUtil

class BitmapEvictionCache(
    maxMemoryBytes: Int,
    private val bitmapCache: MutexHybridImageCache
) : LruCache<String, MutexHybridImageCache.CacheEntry>(maxMemoryBytes) {

    /**
     * Sizes each entry by its bitmap's byteCount, so maxMemoryBytes acts as a byte budget.
     */
    override fun sizeOf(key: String, value: MutexHybridImageCache.CacheEntry): Int {
        return value.bitmap.byteCount
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: MutexHybridImageCache.CacheEntry,
        newValue: MutexHybridImageCache.CacheEntry?
    ) {
        // Only real evictions are kept, so explicit removals and replaced values (evicted false)
        // are simply discarded.
        if (evicted && !bitmapCache.isDisabled) {
            try {
                bitmapCache.softCache[key] = SoftReference(oldValue)
                bitmapCache.scope.launch {
                    try {
                        val file = bitmapCache.fileFor(key)
                        // Skips the write when the file already exists or its name is already
                        // recorded in fileNames.
                        if (!file.exists() && !bitmapCache.fileNames.contains(file.name)) {
                            val bitmap = oldValue.bitmap
                            bitmapCache.saveBitmapToDisk(key, bitmap)
                        }
                    } catch (e: Throwable) {
                        LogUtil.logError(
                            "$TAG Failed to save bitmap to disk: $key",
                            e
                        )
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                LogUtil.logError(
                    "$TAG Failed to save bitmap to soft cache: $key",
                    e
                )
            }
        }
    }

    companion object {
        private const val TAG = "BitmapCacheManager"
    }
}
