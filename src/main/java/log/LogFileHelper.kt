/*
 * Appends timestamped lines to crash.log in a crash folder under the app cache directory when
 * enabled. Each write first goes through crashLogFile, which runs trimCrashLog to create the file
 * if missing or empty it once it passes 5000 KB, so the writer only appends to an existing file.
 * Failures are printed and not rethrown.
 */
package log

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

object LogFileHelper
{
    // Off by default; writeToFile and logToFileJob do nothing until it is set.
    var enabled = false

    suspend fun writeToFile(context: Context, content: String)
    {
        if (!enabled)
            return
        // The same content also goes to the beta log, which has its own switch.
        Logger.logBeta("LogToFileMSG = $content")
        var stream: FileOutputStream? = null
        try
        {
            val file = crashLogFile(context)
            if (file.exists())
            {
                stream = FileOutputStream(file, true)
                val data = timestamp() + " " + content + '\n'
                stream.write(data.toByteArray(Charsets.UTF_8))
                stream.flush()
            }
        }
        catch (t: Throwable)
        {
            t.printStackTrace()
        }
        finally
        {
            stream?.close()
        }
    }

    @Throws(IOException::class)
    fun trimCrashLog(context: Context)
    {
        val file = File("${crashDir(context)}/crash.log")
        if (!file.exists())
        {
            file.createNewFile()
            return
        }

        var stream: FileInputStream? = null
        try
        {
            stream = FileInputStream(file)
            // available() is taken as the file size in bytes, cut to whole KB; for example
            // 6,000,000 bytes gives 5859, above the 5000 limit, so the file is emptied by deleting
            // and recreating it.
            val size = stream.available() / 1024

            if (size > 5000)
            {
                file.delete()
                file.createNewFile()
            }
        }
        catch (t: Throwable)
        {
            t.printStackTrace()
        }
        finally
        {
            stream?.close()
        }
    }

    fun timestamp(): String
    {
        // Local time; Calendar months start at 0, hence month+1, and no field is zero-padded.
        val c = Calendar.getInstance()

        // it here is the year.
        c.get(Calendar.YEAR).let {
            c.get(Calendar.MONTH).let {
                month -> c.get(Calendar.DAY_OF_MONTH).let {
                    day -> c.get(Calendar.HOUR_OF_DAY).let {
                        hour -> c.get(Calendar.MINUTE).let {
                            minute -> c.get(Calendar.SECOND).let {
                                second -> return StringBuilder()
                                    .append(it).append('-')
                                    .append(month+1).append('-')
                                    .append(day)
                                    .append(' ').append(hour)
                                    .append(':').append(minute)
                                    .append(':').append(second)
                                    .toString()
                            }
                        }
                    }
                }
            }
        }
    }

    fun crashLogFile(context: Context): File
    {
        try
        {
            trimCrashLog(context)
        }
        catch (t: Throwable)
        {
            t.printStackTrace()
        }
        return File("${crashDir(context)}/crash.log")
    }

    fun crashDir(context: Context): String
    {
        // The directory is created on demand, so callers get an existing path unless mkdirs fails.
        val file = File("${context.applicationContext.cacheDir.absolutePath}/crash/")
        if (!file.exists())
            file.mkdirs()
        return file.absolutePath
    }
}
