/*
 * Calls onProRequired, then shows the purchase dialog for the given source with flag false;
 * Dispatchers.Main.immediate starts it without a dispatch when already on the main thread.
 */
package app.payoff.tick

import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ProClickHandler(private val onProRequired: () -> Unit, private val clickListener: MainToolbarHelper, private val activity: FragmentActivity, private val source: Int) :
    (View) -> Unit {
    override fun invoke(it: View) {
        onProRequired()

        MainScope().launch(Dispatchers.Main.immediate) {
            clickListener.showPurchaseDialog(activity, source, false)
        }
    }
}
