/*
 * Runs one of two actions chosen by kind: 0 clears feedback files from the activity's cache
 * directory, and any other value hands target to i4_2.p.
 */
package app.feedback.support

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import com.applovin.impl.i4_2

internal class SwitchRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as BaseFeedbackActivity
                activity.deleteFeedbackFiles(activity.getCacheDir())
            }
            else -> i4_2.p(target as i4_2)
        }
    }
}
