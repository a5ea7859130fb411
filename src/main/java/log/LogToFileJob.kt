/*
 * Builds a log line only when file logging is enabled and appends it to the crash log.
 */
package log

import android.content.Context

suspend fun logToFileJob(context: Context, job: suspend() -> String)
{
    if (!LogFileHelper.enabled)
        return
    val logMsg = try
    {
        job.invoke()
    }
    catch (t: Throwable)
    {
        "log file error: " + t.message
    }
    LogFileHelper.writeToFile(context, logMsg)
}
