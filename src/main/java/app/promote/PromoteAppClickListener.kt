/*
 * Handles a tap on a promoted app's button. It launches the app if it is installed; otherwise it
 * opens the app's Play Store page with a referrer. Either way it logs four analytics events. The
 * app's priority is the index that Checks maps to a package name and a label.
 */
package app.promote

import android.content.Intent
import android.view.View

import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity

import app.avatar.repo.AnalyticsLogger

import market.ClientSideFilterBackfill

import app.entrance.dialog.Checks

class PromoteAppClickListener(
    val promoteApp: PromoteAppAdapter.PromoteApp,
    val adapter: PromoteAppAdapter
) : View.OnClickListener {
    /**
     * The activity comes from the adapter's ActivityHolder, so that holder must carry the
     * SettingActivity when the tap happens.
     */
    override fun onClick(view: View) = adapter.listener.activity.let { activity: SettingActivity ->
        val priority = promoteApp.priority
        if (promoteApp.hasInstalled) {
            val launchIntent = activity.packageManager.getLaunchIntentForPackage(Checks.packageForIndex(priority))
            // If the package has no launch intent, nothing opens, but the events below are still
            // logged.
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(launchIntent)
            }
            // The four events cover every combination of all or this app's label with all or open,
            // so totals can be read at either level.
            AnalyticsLogger.logReferSet("refer_set_click_all_all")
            AnalyticsLogger.logReferSet("refer_set_click_" + Checks.labelForIndex(priority) + "_open")
            AnalyticsLogger.logReferSet("refer_set_click_all_open")
            AnalyticsLogger.logReferSet("refer_set_click_" + Checks.labelForIndex(priority) + "_all")
        } else {
            ClientSideFilterBackfill.openUrl(
                activity,
                String.format(PLAY_URL, Checks.packageForIndex(priority)) + GOOGLE_PLAY_REFERRER_CODE
            )
            AnalyticsLogger.logReferSet("refer_set_click_all_all")
            // The same four-event pattern as above, with get in place of open.
            AnalyticsLogger.logReferSet("refer_set_click_" + Checks.labelForIndex(priority) + "_get")
            AnalyticsLogger.logReferSet("refer_set_click_all_get")
            AnalyticsLogger.logReferSet("refer_set_click_" + Checks.labelForIndex(priority) + "_all")
        }
    }

    companion object {
        private const val PLAY_URL = "https://play.google.com/store/apps/details?id=%s"
        private const val GOOGLE_PLAY_REFERRER_CODE = "&referrer=utm_source%3Denhancer%26utm_medium%3Dsetting"
    }
}
