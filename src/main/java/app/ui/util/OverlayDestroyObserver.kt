/*
 * When a finishing activity stops, cancels both overlay animator sets if they are still active.
 * For outSet, isStarted also catches a set that is still waiting in its start delay.
 */
package app.ui.util

import android.animation.AnimatorSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import log.Logger

class OverlayDestroyObserver(
    val activity: FragmentActivity,
    val inSet: AnimatorSet,
    val outSet: AnimatorSet
) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        if (this.activity.isFinishing) {
            if (this.inSet.isRunning) {
                this.inSet.cancel()
            }
            if (this.outSet.isRunning || this.outSet.isStarted) {
                this.outSet.cancel()
            }
            Logger.logWithTag("toast_debug", "destroy")
        }
    }
}
