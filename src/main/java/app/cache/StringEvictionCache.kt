/*
 * Bounds cached strings by their UTF-8 byte length. When an entry is evicted for space, a
 * coroutine on the shared scope writes it to its string file while holding the shared file mutex,
 * then records the file name.
 */
package app.cache

import androidx.collection.LruCache
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import log.LogUtil

class StringEvictionCache(
    maxMemoryBytes: Int,
    private val mathUtils: MutexHybridImageCache
) : LruCache<String, String>(maxMemoryBytes) {

    /**
     * Sizing by UTF-8 bytes means "é" counts as 2 toward the budget, not 1.
     */
    override fun sizeOf(key: String, value: String): Int {
        return value.toByteArray(Charsets.UTF_8).size
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: String,
        newValue: String?
    ) {
        if (evicted) {
            try {
                mathUtils.scope.launch {
                    // The mutex serializes this write with other file work, such as
                    // RemoveBitmapFileAction's delete.
                    mathUtils.fileMutex.withLock {
                        try {
                            val file = mathUtils.stringFileFor(key)
                            file.writeText(oldValue)
                            mathUtils.fileNames.add(file.name)
                        } catch (e: IOException) {
                            LogUtil.logError(
                                "$TAG Failed to save string to disk: $key",
                                e
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.logError(
                    "$TAG Failed to save string to disk: $key",
                    e
                )
            }
        }
    }

    companion object {
        private const val TAG = "StringCacheManager"
    }
}
