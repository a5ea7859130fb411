package app.process2

import app.analytics.EventLogger
import android.content.DialogInterface
import app.avatar.repo.AnalyticsLogger

class RewardVideoDismissListener(
    private val dialog: RewardVideoDialog
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        EventLogger.logEvent("rewardvideo", "rewardvideo_undone_close", AnalyticsLogger.NONE)
    }
}
