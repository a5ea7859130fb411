/*
 * Loads the share app list once through PicAppInfoListLoader on the IO dispatcher and serves
 * copies from a cache held by one shared instance.
 */
package app.share

import android.content.Context
import app.appinfo.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ShareRepo {

    @Volatile
    private var cachedApps: List<AppInfo> = emptyList()
    private val mutex = Mutex()

    suspend fun getSharePicAppList(
        context: Context,
        shareTargets: ArrayList<AppInfo>
    ): ArrayList<AppInfo> {
        // The mutex makes concurrent first callers wait, so the loader runs once and later callers
        // read the cache.
        mutex.withLock {
            // An empty load is never treated as cached, so the next call loads again; once the
            // cache is filled, the shareTargets argument is ignored.
            if (cachedApps.isNotEmpty()) {
                return ArrayList(cachedApps)
            }
            val loaded = withContext(Dispatchers.IO) {
                PicAppInfoListLoader(6, context, shareTargets).load()
            }
            // The cache keeps its own copy and each caller gets a fresh copy, so changes to a
            // returned list don't reach the cache.
            ArrayList(loaded).also { cachedApps = it }.let { return ArrayList(it) }
        }
    }

    suspend fun preLoadSharePicAppList(
        context: Context,
        shareTargets: ArrayList<AppInfo>
    ) {
        withContext(Dispatchers.IO) { getSharePicAppList(context, shareTargets) }
    }

    /** Warms the cache in the background (the enhance result page's name). */
    suspend fun loadApps(context: Context, shareTargets: ArrayList<AppInfo>) = preLoadSharePicAppList(context, shareTargets)

    companion object {
        fun get(): ShareRepo = getInstance()

        @Volatile
        private var instance: ShareRepo? = null
        fun getInstance(): ShareRepo {
            // Double-checked locking: the volatile field is read without the lock, and it is
            // checked again inside the lock before a ShareRepo is created.
            return instance ?: synchronized(this) {
                instance ?: ShareRepo().also { instance = it }
            }
        }
    }
}
