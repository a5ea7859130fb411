package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.InterstitialAdListener2
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View
import provider.GlobalEventBus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * No interstitial appeared in time: the loading view goes, the display listener is detached and
 * the action runs, unless an ad callback already ran it (shared invoked flag).
 */
class InterstitialTimeoutTask(
    private val activity: NewResultShareActivity,
    private val invoked: AtomicBoolean,
    private val action: () -> Unit,
    private val listener: InterstitialAdListener2
) : Runnable {
    override fun run() {
        if (!invoked.compareAndSet(false, true)) return
        activity.loadingView?.visibility = View.GONE
        GlobalEventBus.get().removeListener(listener)
        action()
    }
}
