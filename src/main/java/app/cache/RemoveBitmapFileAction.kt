/*
 * Deletes a key's cache file while holding the shared file mutex and drops its name from the
 * recorded file names.
 */
package app.cache

import kotlinx.coroutines.sync.withLock

class RemoveBitmapFileAction(private val bitmapCache: MutexHybridImageCache, private val key: String) {

    suspend fun run() {
        bitmapCache.fileMutex.withLock {
            val file = bitmapCache.fileFor(key)
            if (file.exists()) {
                file.delete()
                bitmapCache.fileNames.remove(file.name)
            }
        }
    }
}
