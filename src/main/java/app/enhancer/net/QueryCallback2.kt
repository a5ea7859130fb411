/*
 * Handles the answer to an enqueued OkHttp call whose response body is encrypted: it decrypts the
 * body and passes the text to a DataCallback, or reports a failure. When the call fails because
 * the host cannot be resolved and HostRouter gives a different URL, it rebuilds the same request
 * for that URL and enqueues it once with the nested BackupHostCallback. That callback decodes the
 * body the same way, logs an event saying whether the backup host worked, and never retries again,
 * so each request falls back at most once.
 */
package app.enhancer.net

import app.analytics.EventLogger
import android.content.Context
import android.util.Log
import app.device.NetworkUtils
import log.LogLevelPrinter
import log.LogUtil
import java.io.IOException
import java.net.UnknownHostException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * flag is only handed on to BackupHostCallback, and client is the one the backup request is sent
 * on.
 */
class QueryCallback2(
    val context: Context,
    val flag: Boolean,
    val callback: DataCallback,
    val url: String,
    val request: Request,
    val client: OkHttpClient,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Only an unknown-host failure triggers the backup; timeouts and other IO errors go
        // straight to onFailure.
        val unknownEx = e is UnknownHostException
        if (unknownEx) {
            val urlCurrent = HostRouter.redirectHost(url)
            // An unchanged URL means there is no backup host, so control falls through to the
            // failure report.
            if (urlCurrent != url) {
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.print(Log.ERROR, "QueryData", "UnknownHostException, retry with backup: $urlCurrent")
                }
                // newBuilder keeps the method, headers and body and only swaps the URL.
                val requestBackup = request.newBuilder().apply { url(urlCurrent) }.build()
                client.newCall(requestBackup).enqueue(BackupHostCallback(context, flag, callback, url))
                return
            }
        }
        if (LogLevelPrinter.enabled) {
            LogLevelPrinter.print(Log.ERROR, "QueryData", "onFailure2 $e")
        }
        callback.onFailure(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read whatever the HTTP status; a missing body becomes an empty string that
        // is still passed to decryption.
        val dataEncrypt = response.body?.string() ?: ""
        try {
            val data = NetworkUtils.decryptString(context, dataEncrypt)
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.print(Log.ERROR, "QueryData", "onResponse data = $data")
            }
            callback.onSuccess2(data)
            if (LogLevelPrinter.enabled) {
                var dataLog = "url = $url \n"
                dataLog += "response decryptData = $data"
                LogLevelPrinter.print(Log.ERROR, "QueryData", dataLog)
            }
        } catch (e: Throwable) {
            // Exceptions from decryption and from the listener's onSuccess2 both land here and are
            // reported through onFailure.
            LogUtil.logError("ohhor2 $dataEncrypt", e)
            callback.onFailure(Exception(e))
        }
    }

    class BackupHostCallback(
        val context: Context,
        flag: Boolean,
        val callback: DataCallback,
        val url: String,
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Only an unknown-host error on the backup is logged as an event; every failure still
            // reaches the callback.
            if (e is UnknownHostException) {
                EventLogger.logEvent("stencil_config", "backup_host_fail", false)
            }
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.print(Log.ERROR, "QueryData", "backup onFailure $e")
            }
            callback.onFailure(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // Logged for any HTTP response, whatever its status code, before the body is read.
            EventLogger.logEvent("stencil_config", "backup_host_success", false)
            val dataEncrypt = response.body?.string() ?: ""
            try {
                val data = NetworkUtils.decryptString(context, dataEncrypt)
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.print(Log.ERROR, "QueryData", "backup onResponse data = $dataEncrypt")
                }
                callback.onSuccess2(data)
                if (LogLevelPrinter.enabled) {
                    var dataLog = "url = $url \n"
                    dataLog += "response decryptData = $data"
                    LogLevelPrinter.print(Log.ERROR, "QueryData", dataLog)
                }
            } catch (e: Throwable) {
                LogUtil.logError("backup ohhor2 $dataEncrypt", e)
                callback.onFailure(Exception(e))
            }
        }
    }
}
