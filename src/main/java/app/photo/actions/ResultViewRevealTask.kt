/*
 * Runs when the result page can be revealed; it does nothing if the page is already closed.
 * Otherwise it hides the loading view and runs the continuation at most once through the shared
 * AtomicBoolean. It then registers the interstitial listener with the ad displayer, the
 * full-screen ad and the global event bus.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import app.ads3.ResultFullAd
import provider.AdDisplayer
import provider.GlobalEventBus
import java.util.concurrent.atomic.AtomicBoolean

class ResultViewRevealTask(
    private val activity: NewResultShareActivity,
    private val flag: AtomicBoolean,
    private val callback: () -> Any,
    private val listener: NewResultShareActivity.InterstitialAdListener2
) : Runnable {

    override fun run() {
        if (!activity.pageClosed) {
            activity.loadingView?.visibility = 8
            // compareAndSet lets only the first task that flips the flag run the callback. When no
            // continue is pending the flag is still set, so later tasks will not run it.
            if (activity.pendingContinue && flag.compareAndSet(false, true)) {
                callback.invoke()
            } else {
                flag.compareAndSet(false, true)
            }
            AdDisplayer.getInstance().addListener(listener)
            // Lazily creates the shared instance under the companion lock
            (ResultFullAd.instance
                ?: synchronized(ResultFullAd.companion) {
                    ResultFullAd.instance
                        ?: ResultFullAd().also { ResultFullAd.instance = it }
                }).addListener(listener)
            GlobalEventBus.getInstance().addListener(listener)
        }
    }
}
