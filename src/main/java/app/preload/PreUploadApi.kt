package app.preload

import android.content.Context
import app.enhancer.net.HttpRequestHandler
import beautify2.ErrorHandler

/** Asks the server for signed upload urls of a video run's storage keys. */
object PreUploadApi {
    /** One signed url per key, in the order of [keys]; failures come mapped by [ErrorHandler]. */
    suspend fun requestSignUrls(context: Context, keys: List<String>): DownloadUrlResult =
        HttpRequestHandler.upload(mapError = ErrorHandler::map) {
            VideoPreUploadFetch(context, ArrayList(keys)).fetch()
        }
}
