// Stand-in for the shrunk AndroidX class androidx.core.view.ViewCompat under the name the code
// uses (not served under this name): insets listener, insets animation callback, insets request.
package viewcompat

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat

object BasePanel {
    object InsetsHelper {
        @JvmStatic
        fun setListener(view: View, listener: OnWindowInsetsListener?) {
            if (listener == null) {
                ViewCompat.setOnApplyWindowInsetsListener(view, null)
            } else {
                ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                    listener.onApplyWindowInsets(v, WindowInsetsCompat(insets)).compat
                }
            }
        }
    }

    object Requester {
        @JvmStatic
        fun request(view: View) = ViewCompat.requestApplyInsets(view)
    }

    @JvmStatic
    fun setAnimationCallback(view: View, callback: FetchFileContinuation.Callback?) {
        if (callback == null) {
            ViewCompat.setWindowInsetsAnimationCallback(view, null)
            return
        }
        // In this stub, each event builds new FetchFileContinuation wrappers, so one animation is
        // not the same object across onPrepare, onProgress and onEnd, unlike androidx.core, which
        // reuses its wrappers; dispatch is always DISPATCH_MODE_STOP, so child views do not get
        // the callback.
        ViewCompat.setWindowInsetsAnimationCallback(
            view,
            object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                override fun onPrepare(animation: WindowInsetsAnimationCompat) =
                    callback.onPrepare(FetchFileContinuation(animation))

                override fun onEnd(animation: WindowInsetsAnimationCompat) =
                    callback.onEnd(FetchFileContinuation(animation))

                override fun onProgress(
                    insets: androidx.core.view.WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>
                ): androidx.core.view.WindowInsetsCompat =
                    callback.onProgress(
                        WindowInsetsCompat(insets),
                        runningAnimations.map { FetchFileContinuation(it) }
                    ).compat
            }
        )
    }
}
