package app.brarelor.callbacks

import androidx.fragment.app.FragmentActivity
import brarelor.ui.CreditsDialog

/** The activity a credits dialog belongs to, with the purchase type it was opened for. */
class ActivityHolder(val activity: FragmentActivity, val purchaseType: Int = -1) {
    companion object {
        /** Opens the credits dialog over [activity]. */
        fun launch(activity: FragmentActivity, purchaseType: Int) {
            CreditsDialog(activity, ActivityHolder(activity, purchaseType)).show()
        }
    }
}
