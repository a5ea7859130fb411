package resultc

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fires when the interstitial did not load in time: hides the loading overlay and runs the action,
 * unless the ad path already ran it (shared invoked flag).
 */
class AdTimeoutRunnable(
    private val activity: ResultCShowActivity,
    private val invoked: AtomicBoolean,
    private val showListener: Any?,
    private val action: () -> Unit
) : Runnable {
    override fun run() {
        if (invoked.compareAndSet(false, true)) {
            activity.showLoading(false)
            action()
        }
    }
}
