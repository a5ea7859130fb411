// Stand-in for an obfuscated class in androidx.activity (not in the served activity artifact) into
// which R8 merged small app helpers: n = debounced click listener (mask bit 1 = default delay),
// p = post delayed on the main thread, r = string concatenation, v = report a caught exception.
package androidx.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import app.device.setDebouncedClickListener

object j_2 {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun n(view: View, delay: Long, action: (View) -> Any?, mask: Int = 0) {
        view.setDebouncedClickListener(if (mask and 1 != 0) 600L else delay) { action(it) }
    }

    /** Runs [task] on the main thread after [delay] ms; a Handler gets an empty message instead. */
    @JvmStatic
    fun p(task: Any, delay: Long) {
        if (task is Handler) task.sendEmptyMessageDelayed(0, delay) else main.postDelayed(task as Runnable, delay)
    }

    @JvmStatic
    fun r(a: Any?, b: Any?): String = a.toString() + b

    @JvmStatic
    fun v(e: Throwable) = e.printStackTrace()
}
