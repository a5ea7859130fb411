/*
 * Checks LogFileHelper's crash log: writeToFile does nothing while enabled is false, otherwise
 * appends a timestamped line, and empties a log over 5000 KB before writing.
 */
package log

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogFileHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the path is rebuilt from crashDir on each use.
     */
    private val file get() = File(LogFileHelper.crashDir(context), "crash.log")

    @Test
    fun nothingIsWrittenWithoutConsent() = runBlocking {
        // enabled is shared state, so each test sets it itself rather than relying on an earlier
        // one.
        LogFileHelper.enabled = false
        LogFileHelper.writeToFile(context, "hidden")
        assertFalse(file.exists())
    }

    @Test
    fun messagesAppendToTheCrashLogWithATimestamp() = runBlocking {
        LogFileHelper.enabled = true
        LogFileHelper.writeToFile(context, "first")
        LogFileHelper.writeToFile(context, "second")
        val lines = file.readLines()
        assertEquals(2, lines.size)
        // Date then time, each field after the year one or two digits, then a space and the
        // message.
        assertTrue(lines[0].matches(Regex("""\d{4}-\d{1,2}-\d{1,2} \d{1,2}:\d{1,2}:\d{1,2} first""")))
        assertTrue(lines[1].endsWith(" second"))
    }

    @Test
    fun aLogPast5000KbIsEmptiedOnTheNextWrite() = runBlocking {
        LogFileHelper.enabled = true
        LogFileHelper.crashLogFile(context)
        // 5001 KB is just past the 5000 KB limit, so the next write empties it and leaves only its
        // own line.
        file.writeBytes(ByteArray(5001 * 1024))
        LogFileHelper.writeToFile(context, "fresh")
        assertEquals(1, file.readLines().size)
    }
}
