/*
 * Asks the platform media scanner to index the given paths and logs any thrown error instead of
 * passing it on.
 */
package app.share

import android.content.Context
import android.media.MediaScannerConnection
import log.LogUtil

class MediaScanJob(
    private val context: Context,
    private val paths:ArrayList<String>
) {

    fun execute() {
        try {
            if(paths.isNotEmpty()){
                // Mime types and the completion callback are both null, so the scan runs
                // asynchronously and execute returns without waiting for it.
                MediaScannerConnection.scanFile(
                    context,
                    paths.toTypedArray(),
                    null,
                    null)
            }
        } catch (e: Throwable) {
            LogUtil.logError("supms",e)
        }
    }

}
