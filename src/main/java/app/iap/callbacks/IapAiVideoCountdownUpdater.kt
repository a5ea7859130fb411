/*
 * Runs on the UI thread and writes hours, minutes and seconds as zero-padded two-digit text into
 * the activity's hour, minute and second views, skipping any that are null.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity
import java.util.Locale

class IapAiVideoCountdownUpdater(
    @JvmField val activity: IapAiVideoActivity,
    @JvmField val hours: Long,
    @JvmField val minutes: Long,
    @JvmField val seconds: Long,
) : Runnable {
    override fun run() {
        activity.tv_hour?.text = String.format(Locale.US, "%02d", hours)
        activity.tv_minute?.text = String.format(Locale.US, "%02d", minutes)
        activity.tv_second?.text = String.format(Locale.US, "%02d", seconds)
    }
}
