package app.iap

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogToFileWriter
import log.Logger

/** Writes an IAP line to the debug log and, on the IO dispatcher, to the log file. */
fun Context.logIao(message: String) {
    Logger.logBeta("IAP $message")
    val context = this
    GlobalScope.launch(Dispatchers.IO) { LogToFileWriter.write(context, "IAP $message") }
}
