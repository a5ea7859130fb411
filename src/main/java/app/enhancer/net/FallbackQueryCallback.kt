/*
 * Handles a query's result: on success it decrypts the body and hands the text to
 * DataCallback.onSuccess2, and on an unknown-host failure it retries once against the URL that
 * HostRouter.redirectHost rewrites. Any other I/O error, or a URL that redirectHost leaves
 * unchanged, goes straight to DataCallback.onFailure. The retry reuses the original request with
 * only the URL swapped, and its own callback does not retry again. Analytics events record backup
 * success and backup host-resolution failure.
 */
package app.enhancer.net

import android.content.Context
import app.analytics.EventLogger
import app.device.NetworkUtils
import log.LogLevelPrinter
import log.LogUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.UnknownHostException

class FallbackQueryCallback(
    private val context: Context,
    private val callback: DataCallback,
    private val originalUrl: String,
    private val request: Request
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Only an UnknownHostException leads to the backup attempt; every other IOException is
        // reported as it is.
        val isUnknownHost = e is UnknownHostException

        if (!isUnknownHost) {
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "QueryData", "onFailure2 $e")
            }
            callback.onFailure(e)
            return
        }

        val redirectedUrl = HostRouter.redirectHost(originalUrl)

        if (redirectedUrl == originalUrl) {
            // No valid backup found
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "QueryData", "onFailure2 $e")
            }
            callback.onFailure(e)
            return
        }

        // Retry with backup host
        if (LogLevelPrinter.enabled) {
            LogLevelPrinter.printChunked(6, "QueryData", "UnknownHostException, retry with backup: $redirectedUrl")
        }

        // newBuilder keeps the method, headers and body, so only the host differs from the failed
        // request.
        val backupRequest = request.newBuilder()
            .url(redirectedUrl)
            .build()

        val backupCallback = object : Callback {
            override fun onResponse(call: Call, response: Response) {
                EventLogger.logEvent("stencil_config", "backup_host_success", false)
                // A missing body becomes an empty string, which is still passed to decryption.
                val encryptedResponse = response.body?.string().orEmpty()
                try {
                    if (LogLevelPrinter.enabled) {
                        LogLevelPrinter.printChunked(6, "QueryData", "backup onResponse data = $encryptedResponse")
                    }
                    val decryptedData = NetworkUtils.decryptString(context, encryptedResponse)
                    callback.onSuccess2(decryptedData)

                    if (LogLevelPrinter.enabled) {
                        LogLevelPrinter.printChunked(6, "QueryData", "backup response decryptData = $decryptedData")
                    }
                } catch (e: Throwable) {
                    LogUtil.logError("backup ohhor2 $encryptedResponse", e)
                    // Any throwable, including one from onSuccess2 itself, is wrapped in an
                    // Exception and reported as a failure.
                    callback.onFailure(Exception(e))
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                if (e is UnknownHostException) {
                    // Only a host-resolution failure on the backup is counted as backup_host_fail.
                    EventLogger.logEvent("stencil_config", "backup_host_fail", false)
                }
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.printChunked(6, "QueryData", "backup onFailure $e")
                }
                callback.onFailure(e)
            }
        }

        HttpRequestHandler.client.newCall(backupRequest).enqueue(backupCallback)
    }

    override fun onResponse(call: Call, response: Response) {
        // The body can be read only once, so it is kept for both decryption and the error log.
        val encryptedResponse = response.body?.string().orEmpty()
        try {
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "QueryData", "onResponse data = $encryptedResponse")
            }
            val decryptedData = NetworkUtils.decryptString(context, encryptedResponse)
            callback.onSuccess2(decryptedData)

            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "QueryData", "url = $originalUrl \nresponse decryptData = $decryptedData")
            }
        } catch (e: Throwable) {
            LogUtil.logError("ohhor2 $encryptedResponse", e)
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "QueryData", "url = $originalUrl \nerror: $encryptedResponse")
            }
            callback.onFailure(Exception(e))
        }
    }
}
