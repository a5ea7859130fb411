/*
 * Keeps a reference to the most recently started or resumed activity and passes activity pause and
 * resume events to an optional callback, skipping them when a ProcessActivity is involved.
 * Construction registers the instance with the application and with the process lifecycle. Each
 * instance therefore needs destroy to stop receiving events and to drop its callback and activity
 * references.
 */
package ai.photo.enhancer.photoclear.process.e_process

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Tracks the current activity and forwards pause and resume events to [callback]
 * unless the current activity is a [ProcessActivity].
 */
class AppOpenManager
(val application: Application, var callback: Callback?) :
    DefaultLifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    // Set on every start and resume, and cleared only when that same activity is destroyed.
    var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun destroy() {
        try {
            callback = null
            currentActivity = null

            application.unregisterActivityLifecycleCallbacks(this)
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {
        // The skip tests the tracked activity rather than the activity being paused.
        if (currentActivity is ProcessActivity) {
            return
        }
        callback?.onPaused()
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        // currentActivity is updated before the skip, so the pause check later sees this activity.
        if (activity is ProcessActivity) {
            return
        }
        callback?.onResumed()
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    interface Callback {
        fun onPaused()
        fun onResumed()
    }
}
