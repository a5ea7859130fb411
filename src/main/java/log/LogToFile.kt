package log

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Appends [msg] to the log file in the background; nothing happens while file logging is off. */
fun logToFile(context: Context, msg: String) {
    if (!LogFileHelper.enabled) return
    val appContext = context.applicationContext ?: context
    CoroutineScope(Dispatchers.IO).launch { LogFileHelper.writeToFile(appContext, msg) }
}
