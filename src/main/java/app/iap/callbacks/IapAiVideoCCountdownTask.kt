/*
 * Timer task that computes the time left in the current repeating period, splits it into hours,
 * minutes and seconds, and posts them to the UI thread.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoCActivity
import java.util.TimerTask

class IapAiVideoCCountdownTask(
    @JvmField val activity: IapAiVideoCActivity,
) : TimerTask() {
    override fun run() {
        val now = System.currentTimeMillis()
        // Time left until the current period, counted from lastViewTime, ends.
        val offset = activity.ONE_DAY_MILLIS -
            ((now - activity.lastViewTime + activity.ONE_DAY_MILLIS) % activity.ONE_DAY_MILLIS)
        // At an exact period boundary, offset is the whole period, e.g. 24 hours for a one-day
        // period.
        val hours = offset / 3600000
        val minutes = (offset % 3600000) / 60000
        val seconds = (offset % 60000) / 1000
        activity.runOnUiThread(
            IapAiVideoCCountdownUpdater(activity, hours, minutes, seconds),
        )
    }
}
