/*
 * Confirm-button handler: stores in preferences that the upgrade was clicked, the latest version
 * at that moment and where the dialog was shown, then logs upgrade_click, opens the store and
 * dismisses the dialog.
 */
package app.upgrade

import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.prefs.PhotoPrefRepository
import util.CommonUtils

class UpgradeClickListener(val dialog: UpgradeDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = dialog.activity

        PhotoPrefRepository.getInstance(context).setUpgradeClicked(true)
        PhotoPrefRepository.getInstance(context).setLatestVersionWhenUpgradeClicked(
            CommonUtils.getLatestVersion(context)
        )
        PhotoPrefRepository.getInstance(context).setUserSelectLog(
            when (dialog.mode) {
                1 -> "home"
                2 -> "settings"
                else -> "home"
            }
        )
        EventLogger.logEvent("upgrade", "upgrade_click", AnalyticsLogger)
        CommonUtils.launchAppForStore(context)
        dialog.dismiss()
    }
}
