/*
 * Records a reported IOException by setting the cache's j flag.
 */
package app.diskcache

import java.io.IOException

class ErrorFlagHandler(
    private val cache: DiskLruCache,
) : (IOException) -> Unit {
    override fun invoke(it: IOException) {
        cache.j = true
    }
}
