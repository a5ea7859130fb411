package app.trace

import android.util.Log

// Debug trace of a processing task's steps.
object TaskLogger {
    fun log(tag: String, message: String) {
        Log.d(tag.ifEmpty { "TaskLogger" }, message)
    }
}
