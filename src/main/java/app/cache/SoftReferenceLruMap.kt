/*
 * Holds soft references to cache entries in access order, so the eldest entry is the least
 * recently used. Once size exceeds INITIAL_SOFT_CACHE_SIZE, each insert removes one entry.
 */
package app.cache

import java.lang.ref.SoftReference
import java.util.LinkedHashMap

class SoftReferenceLruMap(
    private val bitmapCache: MutexHybridImageCache
) : LinkedHashMap<String, SoftReference<MutexHybridImageCache.CacheEntry>>(
    8, 0.75f, true
) {

    // Drops the eldest entry unless an entry of lower priority can be dropped instead.
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, SoftReference<MutexHybridImageCache.CacheEntry>>?): Boolean {
        if (size > bitmapCache.INITIAL_SOFT_CACHE_SIZE) {
            val eldestValue = eldest?.value?.get()
            if (eldestValue != null) {
                if (eldestValue.priority == MutexHybridImageCache.Priority.LOW) {
                    return true
                }

                // Removes the first lower-priority entry found in access order and keeps the
                // eldest. If the eldest's reference was already cleared, this is skipped and the
                // eldest is dropped.
                for (entry in this.entries) {
                    val entryValue = entry.value.get()
                    if (entryValue != null && entryValue.priority < eldestValue.priority) {
                        remove(entry.key)
                        return false
                    }
                }
            }
            return true
        }
        return false
    }
}
