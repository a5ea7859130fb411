/*
 * Listens to a media3 Transformer export and resumes a waiting coroutine at most once: true on
 * completion, false on error. The finished flag is shared with VideoWatermarkUtil.failOnce, so
 * whichever callback flips it first delivers the result and later callbacks do nothing.
 */
package app.media2

import app.upload.UploadWaiter
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import log.LogUtil

internal class ExportCallback(
    val resultFilePath: String,
    val finished: AtomicBoolean,
    val holder: UploadWaiter,
) : Transformer.Listener {
    override fun onError(
        composition: Composition,
        exportResult: ExportResult,
        exportException: ExportException,
    ) {
        // The error code is part of the log tag, so failures group by code.
        LogUtil.logError("wuawv_${exportException.errorCode}", exportException)
        VideoWatermarkUtil.failOnce(finished, holder, exportException)
    }

    override fun onCompleted(
        composition: Composition,
        exportResult: ExportResult,
    ) {
        // Only the first of onCompleted or onError wins this flag, which keeps the continuation
        // from being resumed twice.
        if (finished.compareAndSet(false, true)) {
            runCatching {
                val l = holder.continuation
                // An inactive continuation is skipped; anything thrown while resuming is logged
                // instead of reaching the Transformer.
                if (l.isActive) {
                    l.resume(true)
                }
            }.exceptionOrNull()?.let {
                LogUtil.logError("wuavcb", it)
            }
        }
    }
}
