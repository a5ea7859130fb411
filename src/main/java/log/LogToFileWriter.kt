package log

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that appends one message to the log file (when file logging is on). */
class LogToFileWriter @JvmOverloads constructor(
    private val context: Context,
    private val message: String,
    @Suppress("UNUSED_PARAMETER") completion: Any? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = write(context, message)

    companion object {
        suspend fun write(context: Context, message: String) = LogFileHelper.writeToFile(context, message)
    }
}
