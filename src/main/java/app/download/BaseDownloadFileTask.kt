/*
 * Holds one cached download URL per task, with mutex guarding it. downloadFile reads and writes
 * cacheEntry inside withLock, and setDownloadCache writes it the same way.
 */
package app.download

import android.app.Application
import android.os.SystemClock
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class BaseDownloadFileTask {
    val mutex: Mutex = Mutex()

    var cacheEntry: CacheEntry? = null
    /**
     * expiresAt is compared with SystemClock.elapsedRealtime, so it must be on that time base and
     * not wall-clock time.
     */
    class CacheEntry(val expiresAt: Long, val urlPath: String, val downloadUrl: String)

    abstract
    suspend fun requestDownloadUrls(application: Application, parameters: ArrayList<String>): Any?

    suspend fun setDownloadCache(urlPath: String, downloadUrl: String, expiresAt: Long) {
        // An entry that has already expired is dropped without taking the lock.
        if (expiresAt < SystemClock.elapsedRealtime()) {
            return
        }
        mutex.withLock {
            cacheEntry = CacheEntry(expiresAt, urlPath, downloadUrl)
        }
    }


}
