/*
 * Detaches the given observer from homeReadyLiveData when run.
 */
package app.payoff.tick

import app.helper.HomeShowDialogHelper

class RemoveObserverRunnable(private val observer: ProObserver) : Runnable {
    override fun run() {
        HomeShowDialogHelper.homeReadyLiveData.removeObserver(observer)
    }
}
