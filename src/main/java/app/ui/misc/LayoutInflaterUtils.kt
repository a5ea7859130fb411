/*
 * Holds two small helpers: one inflates a layout using the parent's context, and one writes a
 * debug log line made of a message followed by a number.
 */
package app.ui.misc

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object LayoutInflaterUtils {
    fun inflateView(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean, description: String): View {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)
        return view
    }

    // helper to send logs
    fun logDebug(value: Int, message: String, tag: String) {
        // The value is appended straight after the message with no separator: "count=" and 3 log
        // "count=3".
        val log = StringBuilder(message)
        log.append(value)
        Log.d(tag, log.toString())
    }
}
