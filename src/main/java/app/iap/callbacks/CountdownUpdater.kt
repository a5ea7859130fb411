/*
 * Writes the precomputed hours, minutes and seconds into the three savings views as two-digit
 * text. Locale.US keeps the digits ASCII whatever the device locale, and any missing view is
 * skipped.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import java.util.Locale

/**
 * 倒计时更新 Runnable
 */
internal class CountdownUpdater(
    private val `this$0`: IapAIRestoreActivity,
    private val hours: Long,
    private val minutes: Long,
    private val seconds: Long
) : Runnable {
    override fun run() {
        `this$0`.savingsView1?.text = String.format(Locale.US, "%02d", hours)
        `this$0`.savingsView2?.text = String.format(Locale.US, "%02d", minutes)
        `this$0`.savingsView3?.text = String.format(Locale.US, "%02d", seconds)
    }
}
