/*
 * Wraps a sink so the first IOException from writing, flushing or closing goes to a callback and
 * is not rethrown.
 */
package app.diskcache

import Fg.B_2
import Fg.l_2
import java.io.IOException

class FaultHidingSink(
    delegate: B_2,
    val onException: (IOException) -> Unit,
) : l_2(delegate) {
    /**
     * Once set, writes are discarded and flush and close do nothing.
     */
    var hasErrored = false

    override fun s(
        source: Fg.g_2,
        byteCount: Long,
    ) {
        if (hasErrored) {
            // Skipping consumes the bytes, so the source advances as if they had been written.
            source.skip(byteCount)
            return
        }
        try {
            super.s(source, byteCount)
        } catch (e: IOException) {
            hasErrored = true
            onException(e)
        }
    }

    override fun flush() {
        if (hasErrored) return
        try {
            super.flush()
        } catch (e: IOException) {
            hasErrored = true
            onException(e)
        }
    }

    override fun close() {
        if (hasErrored) return
        try {
            super.close()
        } catch (e: IOException) {
            hasErrored = true
            onException(e)
        }
    }
}
