/*
 * Passes ClearStorageBlock2 to withContext with Dispatchers2.IO, and once that call returns,
 * clears the cache of CacheManagerB and flushes its storage.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.CacheManagerB
import ai.photo.enhancer.photoclear.ClearStorageBlock2
import ai.photo.enhancer.photoclear.Context2
import ai.photo.enhancer.photoclear.CoroutineScope2
import ai.photo.enhancer.photoclear.Dispatchers2
import ai.photo.enhancer.photoclear.withContext

class ClearStorageAction2(
    private val context: Context2,
) : suspend (CoroutineScope2) -> Unit {

    override suspend fun invoke(scope: CoroutineScope2) {
        withContext(Dispatchers2.IO, ClearStorageBlock2(context))
        val cacheManager = CacheManagerB.get(context)
        // Failures while clearing are only logged.
        runCatching {
            // If clear throws, flush is skipped; either failure is printed and not rethrown, so
            // invoke still returns normally.
            cacheManager.cache.clear()
            cacheManager.storage.flush()
        }.onFailure(Throwable::printStackTrace)
    }
}
