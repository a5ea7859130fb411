/*
 * Requests download URLs for object keys by passing HttpRequestHandler.download an error-handling
 * setup built from ErrorHandler and two decoded strings, plus FetchDownloadUrl.fetch bound to the
 * application and keys. downloadFile casts the returned value to DownloadUrlResult, so the fetch
 * must produce that type.
 */
package app.download

import android.app.Application
import app.enhancer.net.HttpRequestHandler
import app.preload.FetchDownloadUrl
import enhancer.multi.server.ThrowableHandlerRef as ThrowableMapperAlt
import beautify2.ErrorHandler
import app.request.StringDecoder

class S3DownloadTask : BaseDownloadFileTask() {
    override suspend fun requestDownloadUrls(
        application: Application,
        objectKeys: ArrayList<String>
    ): Any? {
        return HttpRequestHandler.download(
            ThrowableMapperAlt(
                1,
                ErrorHandler,
                ErrorHandler::class.java,
                StringDecoder.decode("InMfZS5FPXIGcg==", "cnkdOuxR"),
                StringDecoder.decode(
                    "OnMIZQVFAXIFckFMJmFGYR5sOW4xLxxoJ28_YRRsVTt6Wg==",
                    "UHv0H2wn"
                ),
                0
            ),
            null,
            FetchDownloadUrl(application, objectKeys)::fetch
        )
    }
}
