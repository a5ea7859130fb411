/*
 * Logs an IAP error, then starts a file write on the IO dispatcher so the caller returns at once.
 * A BillingException is logged with its code and its cause's message, and the file line starts
 * with "IAP EI". Any other throwable is logged under tag, and the file line starts with "IAP EX".
 * report is an alias for reportError.
 */
package app.iap2

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogToFileWriter
import log.LogUtil

/**
 * IAP 错误日志记录：输出日志，并在 IO 线程写入日志文件。
 */
internal object CrashReporter {
    @JvmStatic
    fun report(context: Context, e: Throwable, tag: String) = reportError(context, e, tag)

    @JvmStatic
    fun reportError(context: Context, e: Throwable, tag: String) {
        if (e is BillingException) {
            val errorMsg = e.cause?.message
            LogUtil.logError("errorCode = " + e.code + " errorMsg = " + errorMsg, e)
            // The file line uses e.message, not the cause's message logged above, so the two can
            // differ.
            GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP EI " + e.message))
        } else {
            LogUtil.logError(tag, e)
            GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP EX " + e.message))
        }
    }
}
