/*
 * Passes a query's raw response body to DataCallback.onSuccess without decryption, and on an
 * UnknownHostException retries once against the URL that HostRouter.redirectHost produces. Other
 * I/O errors, or a URL the redirect leaves unchanged, go straight to onFailure, as does any
 * failure of the retry. No analytics are logged, and exceptions from onSuccess are not caught
 * here.
 */
package app.enhancer.net

import log.LogLevelPrinter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.UnknownHostException

class QueryCallback(
    private val callback: DataCallback,
    private val originalUrl: String,
    private val request: Request
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        val shouldRetryWithBackup = e is UnknownHostException

        if (!shouldRetryWithBackup) {
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "QueryData", "onFailure2 $e")
            }
            callback.onFailure(e)
            return
        }

        val redirectedUrl = HostRouter.redirectHost(originalUrl)

        // redirectHost returns the same string when the host is not listed or no base domain
        // matches, so equality means there is nowhere to retry.
        if (redirectedUrl == originalUrl) {
            // No backup host available
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "QueryData", "onFailure2 $e")
            }
            callback.onFailure(e)
            return
        }

        if (LogLevelPrinter.enabled) {
            LogLevelPrinter.printChunked(6, "QueryData", "UnknownHostException, retry with backup: $redirectedUrl")
        }

        val backupRequest = request.newBuilder()
            .url(redirectedUrl)
            .build()

        val backupCallback = object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // An absent body is delivered as an empty string, and the HTTP status is not
                // checked.
                val responseData = response.body?.string().orEmpty()
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.printChunked(6, "QueryData", "backup onResponse data = $responseData")
                }
                callback.onSuccess(responseData)
            }

            override fun onFailure(call: Call, e: IOException) {
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.printChunked(6, "QueryData", "backup onFailure $e")
                }
                callback.onFailure(e)
            }
        }

        // The retry uses the shared client, and its callback has no further fallback.
        HttpRequestHandler.client.newCall(backupRequest).enqueue(backupCallback)
    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody = response.body?.string().orEmpty()
        if (LogLevelPrinter.enabled) {
            LogLevelPrinter.printChunked(6, "QueryData", "onResponse data = $responseBody")
        }
        callback.onSuccess(responseBody)
    }
}
