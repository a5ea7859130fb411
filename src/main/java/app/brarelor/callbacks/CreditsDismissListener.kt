/*
 * When the credits pack dialog is dismissed, logs a close analytics event and clears the
 * activity's creditsPopup reference.
 */
package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class CreditsDismissListener(
    private val activity: BrareLorActivity
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        EventLogger.logEvent("iap", "iap_credits_paypack_close", AnalyticsLogger.instance)
        activity.creditsPopup = null
    }

}
