/*
 * Timer task that finds the time left in the current oneTime-long period counted from
 * beginUseDate. It splits that into hours, minutes and seconds and posts them to the UI thread.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity
import java.util.TimerTask

class IapAiVideoCountdownTask(
    @JvmField val activity: IapAiVideoActivity,
) : TimerTask() {
    override fun run() {
        val now = System.currentTimeMillis()
        // Time left until the current period, counted from launchTime, ends.
        val offset = activity.oneTime -
            ((now - activity.beginUseDate + activity.oneTime) % activity.oneTime)
        // For example, an offset of 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds.
        val hours = offset / 3600000
        val minutes = (offset % 3600000) / 60000
        val seconds = (offset % 60000) / 1000
        activity.runOnUiThread(
            IapAiVideoCountdownUpdater(activity, hours, minutes, seconds),
        )
    }
}
