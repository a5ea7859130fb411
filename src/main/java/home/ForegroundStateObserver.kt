/*
 * Lifecycle observer that copies whether its owner is in the foreground into a shared flag. Start
 * and resume set the flag, pause and stop clear it, and other events leave it unchanged.
 */
package home

import ai.photo.enhancer.photoclear.ActivityTracker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ForegroundStateObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val flag = when (event) {
            Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> true
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> false
            else -> return
        }
        ActivityTracker.resumeFlag = flag
    }
}
