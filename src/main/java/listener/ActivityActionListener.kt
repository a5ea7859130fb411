package listener

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.billing.callbacks.ErrorListener

/**
 * Purchase-type listener of a screen; kind picks the screen. Kind 2: once the user's purchase type
 * changes while the brarelor credits dialog is up (a subscription was bought from it), the dialog
 * is closed.
 */
class ActivityActionListener(private val target: Any, private val kind: Int) : ErrorListener {
    override fun onFinished() {
        when (kind) {
            2 -> (target as BrareLorActivity).creditsDialog?.dismiss()
        }
    }

    override fun onFailure2(ex: Throwable) {
    }
}
