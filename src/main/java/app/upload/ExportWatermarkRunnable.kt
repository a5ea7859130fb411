/*
 * Cancels a Transformer export when run and logs any error instead of propagating it, so it can be
 * posted to a Handler.
 */
package app.upload

import androidx.media3.transformer.Transformer
import kotlinx.coroutines.CoroutineScope
import log.LogUtil

class ExportWatermarkRunnable(
    private val scope: CoroutineScope,
    private val transformer: Transformer,
) : Runnable {
    override fun run(
    ) {
        try {
            transformer.cancel()
        } catch (
            e: Throwable,
        ) {
            LogUtil.logError("drtalwc", e)
        }
    }
}
