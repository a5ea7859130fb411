/*
 * Keeps an activity together with the lifecycle scope of a separate owner, and cancels whatever
 * job is held in pendingJob when that owner reaches onCreate.
 */
package app.helper

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

class LifecycleHelper(
    val activity: Activity,
    activityOrOwner: LifecycleOwner
) {
    private val lifecycleScope = activityOrOwner.lifecycleScope
    /** The owner's lifecycle scope: work launched here ends with it. */
    val scope get() = lifecycleScope
    var pendingJob: Job? = null

    init {
        // If the owner is already created when this observer is added, the lifecycle registry
        // replays onCreate at once, while pendingJob is still null, so nothing is cancelled.
        activityOrOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                pendingJob?.cancel(null)
            }
        })
    }
}
