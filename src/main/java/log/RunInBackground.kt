package log

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Builds a log line off the main thread and appends it to the app's log file (the file a feedback
 * report can attach). A failure is written in place of the line.
 */
fun runInBackground(context: Context, block: suspend CoroutineScope.() -> String) {
    GlobalScope.launch(Dispatchers.IO) {
        val line = try {
            block()
        } catch (e: Throwable) {
            "runInBackground failed: $e"
        }
        logToFile(context, line)
    }
}
