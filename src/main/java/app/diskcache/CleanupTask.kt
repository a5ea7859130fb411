/*
 * Runs one cleanup pass on the disk cache under its lock and returns -1 on every path, including
 * the early exit.
 */
package app.diskcache

import Fg.r_2
import java.io.IOException
import vg.a_2

class CleanupTask(
    val cache: DiskLruCache,
    name: String,
) : a_2(name, true) {
    override fun a(): Long {
        synchronized(cache) {
            if (!cache.l || cache.m) return -1

            // A failure here only sets a flag, so the journal check below still runs.
            try {
                cache.G()
            } catch (e: IOException) {
                cache.n = true
            }

            try {
                if (cache.r()) {
                    cache.E()
                    cache.i = 0
                }
            } catch (e: IOException) {
                // Journal rebuild failed: route further writes into a discarding sink.
                cache.o = true
                cache.g = r_2.a(Fg.f_2())
            }

            return -1
        }
    }
}
