package log

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Logs a line and appends it to the log file on the IO dispatcher. */
object FileLogger {
    fun log(context: Context, message: String) {
        Logger.logBeta(message)
        GlobalScope.launch(Dispatchers.IO) { LogFileHelper.writeToFile(context, message) }
    }

    fun write(context: Context, message: String) = log(context, message)
}
