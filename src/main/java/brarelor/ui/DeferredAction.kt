/*
 * Works as a function object whose behaviour is chosen by kind. Kind 0 returns 100dp in pixels for
 * an ImeAwareDialog, falling back to 0 if the conversion throws. Any other kind logs a
 * results-back event and calls onBackPressed on a BrareLorResultActivity.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.ScreenUtils

class DeferredAction(val target: Any, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // target must match kind, or this cast throws ClassCastException.
                val dialog = target as ImeAwareDialog
                try {
                    ScreenUtils.dpToPx(dialog.context, 100f)
                } catch (e: Throwable) {
                    0
                }
            }

            else -> {
                val activity = target as BrareLorResultActivity
                EventLogger.logEvent(
                    "brarelor",
                    "brarelor_results_back",
                    AnalyticsLogger.NONE
                )
                activity.onBackPressed()
            }
        }
    }
}
