/*
 * Runs the onStart callback, then shows the purchase dialog through the helper for the given
 * source, passing true.
 */
package app.payoff.tick

import androidx.fragment.app.FragmentActivity

class ClickFuncCoroutine(private val onStart: () -> Unit, private val clickListener: MainToolbarHelper, private val activity: FragmentActivity, private val source: Int) {
    suspend operator fun invoke() {
        onStart()
        clickListener.showPurchaseDialog(activity, source, true)
    }
}
