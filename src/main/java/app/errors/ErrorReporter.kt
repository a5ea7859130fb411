package app.errors

import android.util.Log

/** Reports a value the code did not expect (such as an unknown process type). */
object ErrorReporter {
    /** Logs prefix + value + suffix and gives that message. */
    @JvmStatic
    fun report(value: Any?, prefix: String, suffix: String): String {
        val message = prefix + value + suffix
        Log.w("ErrorReporter", message)
        return message
    }
}
