/*
 * Runs on the UI thread and writes each part as two-digit text, with Locale.US fixing the digits.
 * Hours go to headerView, minutes to subHeaderView, and seconds to benefitsView only when that is
 * a TextView. Null views are skipped.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoCActivity
import java.util.Locale

class IapAiVideoCCountdownUpdater(
    @JvmField val activity: IapAiVideoCActivity,
    @JvmField val hours: Long,
    @JvmField val minutes: Long,
    @JvmField val seconds: Long,
) : Runnable {
    override fun run() {
        activity.headerView.value?.let {
            it.setText(String.format(Locale.US, "%02d", hours))
        }
        activity.subHeaderView.value?.let {
            it.setText(String.format(Locale.US, "%02d", minutes))
        }
        (activity.benefitsView.value as? android.widget.TextView)?.let {
            it.setText(String.format(Locale.US, "%02d", seconds))
        }
    }
}
