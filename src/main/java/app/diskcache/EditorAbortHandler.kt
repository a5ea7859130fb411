/*
 * Calls the editor's c() under the cache lock whenever an IOException is reported to it.
 */
package app.diskcache

import java.io.IOException

class EditorAbortHandler(
    private val cache: DiskLruCache,
    private val editor: DiskLruCache.Editor,
) : (IOException) -> Unit {
    override fun invoke(it: IOException) {
        synchronized(cache) {
            editor.c()
        }
    }
}
