/*
 * Holds one shared main-looper Handler: postDelayed queues the runnable on the main thread after
 * delayMillis and returns the Handler's result.
 */
package ai.photo.enhancer.photoclear

import android.os.Handler
import android.os.Looper

/** Posts to the main thread. */
object UiHandler {
    private val handler = Handler(Looper.getMainLooper())
    fun postDelayed(runnable: Runnable, delayMillis: Long) = handler.postDelayed(runnable, delayMillis)
}
