package app.media2

import app.upload.UploadWaiter
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import o5.v0_2
import log.LogUtil

/**
 * Settles the waiter once per export: true on completion, false on error. The shared flag makes
 * the first callback win.
 */
internal class ExportCallback(
    val resultPath: String,
    val finished: AtomicBoolean,
    val continuation: UploadWaiter,
) : v0_2.c_2 {
    override fun a(
        composition: o5.i_2,
        exportResult: o5.a0_2,
        exportException: o5.Z_2,
    ) {
        // The error code is part of the log tag so failures group by code.
        LogUtil.logError("wuawv_${exportException.a}", exportException)
        VideoWatermarkUtil.failOnce(finished, continuation, exportException)
    }

    override fun b(
        composition: o5.i_2,
        exportResult: o5.a0_2,
    ) {
        if (finished.compareAndSet(false, true)) {
            runCatching {
                val l = continuation.continuation
                if (l.isActive) {
                    l.resume(true)
                }
            }.exceptionOrNull()?.let {
                LogUtil.logError("wuavcb", it)
            }
        }
    }
}
