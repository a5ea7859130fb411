/*
 * Confirm handler for the launcher's storage-check dialog: logs sd_check_click under
 * stencil_config, then opens the app settings screen.
 */
package app.splash

import pelderen.ConfirmDialog
import ai.photo.enhancer.photoclear.pages.a_splash.LauncherActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.helper.StencilConfigHelper

class SdCheckCallback(val activity: LauncherActivity) : ConfirmDialog.Listener {
    override fun onConfirm() {
        EventLogger.logEvent("stencil_config", "sd_check_click", AnalyticsLogger.debugEnabled)
        StencilConfigHelper.openAppSettings(activity)
    }
}
