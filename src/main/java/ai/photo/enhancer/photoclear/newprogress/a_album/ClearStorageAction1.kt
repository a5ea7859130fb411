/*
 * Passes ClearStorageBlock1 to withContext with Dispatchers2.IO, and once that call returns,
 * clears the cache of CacheManagerA and flushes its storage.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.CacheManagerA
import ai.photo.enhancer.photoclear.ClearStorageBlock1
import ai.photo.enhancer.photoclear.Context2
import ai.photo.enhancer.photoclear.CoroutineScope2
import ai.photo.enhancer.photoclear.Dispatchers2
import ai.photo.enhancer.photoclear.withContext

class ClearStorageAction1(
    private val context: Context2,
) : suspend (CoroutineScope2) -> Unit {

    override suspend fun invoke(scope: CoroutineScope2) {
        withContext(Dispatchers2.IO, ClearStorageBlock1(context))
        val cacheManager = CacheManagerA.get(context)
        // Failures while clearing are only logged.
        runCatching {
            // If clear throws, flush is skipped; either failure is printed and not rethrown, so
            // invoke still returns normally.
            cacheManager.cache.clear()
            cacheManager.storage.flush()
        }.onFailure(Throwable::printStackTrace)
    }
}
