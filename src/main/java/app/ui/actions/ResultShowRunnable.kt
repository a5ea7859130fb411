/*
 * Runs when a wait on the result screen ends: it hides the loading view, unregisters the state
 * listener from three event sources if the shared done flag is still unset, then runs action only
 * when the activity is resumed.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivityStateListener
import provider.AdDisplayer
import provider.GlobalEventBus
import app.ads3.ResultFullAd
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Function0

class ResultShowRunnable(
    val activity: ResultCShowActivity,
    val done: AtomicBoolean,
    val listener: ResultCShowActivityStateListener,
    val action: Function0<Any?>
) : Runnable {
    override fun run() {
        activity.setLoadingVisible(false)
        if (!done.get()) {
            AdDisplayer.getInstance().removeListener(listener)
            // Shared instance is created lazily under the companion's lock
            val fullAd = ResultFullAd.instance ?: synchronized(ResultFullAd) {
                ResultFullAd.instance ?: ResultFullAd().also { ResultFullAd.instance = it }
            }
            fullAd.removeListener(listener)
            GlobalEventBus.getInstance().removeListener(listener)
        }
        // compareAndSet lets action run at most once across all holders of done; when the activity
        // is not resumed the flag is still set, so action is dropped rather than deferred.
        if (activity.resumed && done.compareAndSet(false, true)) {
            action.invoke()
        } else {
            done.compareAndSet(false, true)
        }
    }
}
