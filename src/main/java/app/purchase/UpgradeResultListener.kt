/*
 * Reacts to a failed upgrade result by logging show events, opening the basic-limit UpgradeDialog
 * and setting two saved flags. A successful result and upgrade clicks do nothing. The dialog's
 * click-all goes through BasicLimitClickListener, which logs and calls BasicLimitListener, which
 * in turn calls the purchase listener's onBlocked.
 */
package app.purchase

import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.PreferenceKeys
import app.iap2.EventNames
import app.prefs.PhotoPrefRepository
import app.tracking.EventTracker

class UpgradeResultListener(
    private val listener: PurchaseManager.PurchaseListener,
    private val repo: IapUsageRepo,
    private val activity: FragmentActivity,
    private val planType: Int
) : Combiner.DownloadResult {

    override fun onResult(result: Boolean) {
        if (!result) {
            val extras = EventNames.getName(42)
            // The tracker event is sent only when a non-empty name comes back and the logger has
            // an application context.
            if (extras.isNotEmpty()) {
                val appContext = EventLogger.application
                if (appContext != null) {
                    EventTracker.logEvent(appContext, extras, "", "")
                }
            }
            val it = BasicLimitListener(listener)
            val pSign = "process"
            val eventType = "a_process_basiclimit_show_all"
            EventLogger.logEvent(pSign, eventType, AnalyticsLogger.isDebug)
            val newSign = "a_process_basiclimit_show_" + repo.placementName(planType)
            EventLogger.logEvent(pSign, newSign, AnalyticsLogger.isDebug)
            val dialog = UpgradeDialog(
                activity,
                0,
                BasicLimitClickListener(it, repo, planType)
            )
            // Only the plan type string "22" selects MODE_12, and any other value gives MODE_13.
            dialog.mode = if (repo.planType == "22"
            ) UpgradeDialog.MODE_12 else UpgradeDialog.MODE_13

            dialog.dismissable = true
            dialog.showDialog()

            // The flags are written after the dialog is shown, once for each failed result.
            val prefs = PhotoPrefRepository.getInstance(activity)
            prefs.isSaveFlag = true
            PreferenceKeys.putBoolean(
                PreferenceKeys.getInstance(
                    prefs.context,
                ),
                "pb_islucd",
                true
            )
        }
    }

    override fun onUpgradeClick() {
    }
}
