package app.diskcache

import Fg.D_2
import Fg.m_2

class EditorSink(
    delegate: D_2,
    val cache: DiskLruCache,
    val entry: DiskLruCache.Entry,
) : m_2(delegate) {
    var closed = false

    /**
     * Each close is passed to the delegate, but the reader count drops only once.
     */
    override fun close() {
        super.close()
        // The guard stops a repeated close from decrementing entry.h twice.
        if (closed) return
        closed = true
        synchronized(cache) {
            // Drop the entry once its last reader is gone if it was marked for removal.
            if (--entry.h == 0 && entry.f) {
                cache.F(entry)
            }
        }
    }
}
